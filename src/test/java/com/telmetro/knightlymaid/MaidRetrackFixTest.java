package com.telmetro.knightlymaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.world.data.MaidInfo;
import com.github.tartaricacid.touhoulittlemaid.world.data.MaidWorldData;
import com.github.yimeng261.maidspell.event.MaidSpellEventHandler;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Jobs 18 and 19: stale maid records are dropped, and retracked maids rejoin Maid Spell. */
class MaidRetrackFixTest extends ServerTest {

    @Test // job 18: at login only the newest record of each of his unloaded maids stays
    void keepsOnlyTheNewestRecordOfUnloadedMaidsAtLogin() {
        final var alex = new ServerPlayer(this.server, this.level, "Alex");
        final var nether = this.server.getLevel(Level.NETHER);
        maid(alex, 0, 0, 0).changeDimension(nether);
        final var gone = maid(alex, 1, 0, 0).changeDimension(nether);
        tick(1);
        gone.discard();
        maid(new ServerPlayer(this.server, this.level, "Bob"), 2, 0, 0).discard();
        final var data = MaidWorldData.get(this.level);
        data.setDirty(false);
        login("Bob", 0, 0, 0);
        assertFalse(data.isDirty());
        final List<MaidInfo> infos = data.getPlayerMaidInfos(login("Alex", 0, 0, 0));
        assertTrue(data.isDirty());
        assertEquals(1, infos.size());
        assertEquals(gone.getUUID(), infos.get(0).getEntityId());
        assertEquals(1, infos.get(0).getTimestamp());
    }

    @Test // job 19: once tracked again, her records go and Maid Spell's join handler gets her
    void retrackedMaidLosesHerRecordsAndRejoinsMaidSpell() {
        MaidSpellEventHandler.SET_UP_MAIDS.clear();
        final var alex = login("Alex", 0, 0, 0);
        final var maid = maid(alex, 1, 0, 0);
        this.level.stopTracking(maid);
        tick(1);
        assertTrue(MaidSpellEventHandler.SET_UP_MAIDS.isEmpty());
        this.level.startTracking(maid);
        tick(1);
        assertEquals(List.of(), MaidWorldData.get(this.level).getPlayerMaidInfos(alex));
        assertEquals(List.of(maid), MaidSpellEventHandler.SET_UP_MAIDS);
    }

    @Test // a maid whose UUID another entity holds waits; one removed meanwhile is forgotten
    void waitsForHerUuidAndForgetsARemovedMaid() {
        MaidSpellEventHandler.SET_UP_MAIDS.clear();
        final var alex = login("Alex", 0, 0, 0);
        final var maid = maid(alex, 1, 0, 0);
        final var removed = maid(alex, 2, 0, 0);
        this.level.stopTracking(maid);
        this.level.stopTracking(removed);
        final var pig = EntityType.PIG.create(this.level);
        pig.setUUID(maid.getUUID());
        this.level.addFreshEntity(pig);
        this.level.startTracking(maid);
        this.level.startTracking(removed);
        removed.discard();
        tick(1);
        assertTrue(MaidSpellEventHandler.SET_UP_MAIDS.isEmpty());
        assertEquals(3, MaidWorldData.get(this.level).getPlayerMaidInfos(alex).size());
        maid.discard(); // she is forgotten too, so no state is left for other tests
        tick(1);
    }
}
