package com.telmetro.knightlymaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telmetro.knightlymaid.example.ExampleServer;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 15: a maid seated on a player when the server stops is put down at his next login, once. */
class SeatedMaidsTest extends ServerTest {

    @Test // job 15: she stands beside him with fall protection, and a second login puts down nobody
    void seatedMaidIsPutDownAtTheNextLogin() {
        final UUID id = seatAndRestart();
        final ServerPlayer dragon = login("Dragon", 5, 0, 5);
        final EntityMaid maid = (EntityMaid) this.level.getEntity(id);
        assertEquals(dragon.getUUID(), maid.getOwnerUUID());
        assertTrue(maid.closerThan(dragon, 2) && maid.getData(KnightlyMaid.FALL_PROTECTION));
        maid.discard();
        login("Dragon", 5, 0, 5);
        assertNull(this.level.getEntity(id));
    }

    @Test // a maid already in some level is not put down again, and the stale entry is dropped
    void maidAlreadyPresentIsNotPutDownAgain() {
        final UUID id = seatAndRestart();
        final ServerLevel nether = this.server.getLevel(Level.NETHER);
        final EntityMaid present = EntityMaid.TYPE.create(nether);
        present.setUUID(id);
        nether.addFreshEntity(present);
        login("Dragon", 0, 0, 0);
        assertNull(this.level.getEntity(id));
        present.discard();
        login("Dragon", 0, 0, 0);
        assertNull(this.level.getEntity(id));
    }

    /** A dragon seats his maid, then the server stops and a new one starts on the same world. */
    private UUID seatAndRestart() {
        final ServerPlayer dragon = dragon(0, 0, 0);
        final EntityMaid maid = maid(dragon, 1, 0, 0);
        dragon.interactOn(maid, InteractionHand.MAIN_HAND);
        this.server.stop();
        this.server = ExampleServer.start(GAME_DIR);
        this.level = this.server.overworld();
        return maid.getUUID();
    }
}
