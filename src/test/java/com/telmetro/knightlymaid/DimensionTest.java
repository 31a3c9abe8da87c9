package com.telmetro.knightlymaid;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Jobs 13 and 14: seated and following maids come along when their player changes dimension. */
class DimensionTest extends ServerTest {

    @Test // job 13: next tick the seated maid is in the dragon's new level, on a new seat on him
    void seatedMaidFollowsTheDragon() {
        final var dragon = dragon(0, 0, 0);
        final var maid = maid(dragon, 1, 0, 0);
        dragon.interactOn(maid, InteractionHand.MAIN_HAND);
        travel(dragon, nether());
        final Entity seat = moved(maid).getVehicle();
        assertInstanceOf(DragonSeat.class, seat);
        assertSame(dragon, seat.getVehicle());
    }

    @Test // job 14: walking, driving and carried maids come next tick, the driven horse with its maid
    void followingMaidsFollowTheOwner() {
        final var owner = login("Owner", 0, 0, 0);
        final EntityMaid walker = maid(owner, 2, 0, 0), driver = maid(owner, 9, 0, 0), rider = maid(owner, 1, 0, 0);
        final var horse = spawn(EntityType.HORSE, 9, 0, 0);
        driver.startRiding(horse);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        owner.interactOn(rider, InteractionHand.MAIN_HAND);
        travel(owner, nether());
        for (final Entity maid : List.of(moved(walker), moved(rider))) {
            assertTrue(!maid.isPassenger() && maid.closerThan(owner, 2));
        }
        final var newHorse = moved(horse);
        assertSame(moved(driver), newHorse.getControllingPassenger());
        assertTrue(newHorse.closerThan(owner, 5));
    }

    @Test // home-mode maids, other players' maids, and with followAcrossDimensions off any maid stay
    void otherMaidsStay() throws Exception {
        final var owner = login("Owner", 0, 0, 0);
        final EntityMaid home = maid(owner, 1, 0, 0), other = maid(login("Other", 0, 0, 5), 2, 0, 0);
        final EntityMaid walker = maid(owner, 3, 0, 0);
        home.setHomeModeEnable(true);
        travel(owner, nether());
        assertNotNull(this.level.getEntity(home.getUUID()));
        assertNotNull(this.level.getEntity(other.getUUID()));
        config("followAcrossDimensions = false\n");
        travel(owner, this.level);
        assertNotNull(nether().getEntity(walker.getUUID()));
    }

    @Test // a copy the target level refuses is put back in the old level, with a warning naming it
    void refusedCopyIsPutBack() {
        final var owner = login("Owner", 0, 0, 0);
        final var maid = maid(owner, 3, 0, 0);
        final var taken = EntityType.PIG.create(nether());
        taken.setUUID(maid.getUUID());
        nether().addFreshEntity(taken);
        final PrintStream err = System.err;
        final var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            travel(owner, nether());
        } finally {
            System.setErr(err);
        }
        assertInstanceOf(EntityMaid.class, this.level.getEntity(maid.getUUID()));
        assertTrue(log.toString().contains("WARN com.telmetro.knightlymaid.MountMaidEvents"
                + " - minecraft:the_nether refused maid " + maid.getUUID()));
    }

    private ServerLevel nether() {
        return this.server.getLevel(Level.NETHER);
    }

    private void travel(final ServerPlayer player, final ServerLevel to) {
        player.changeDimension(to);
        tick(1);
    }

    /** Its single copy, in the nether. */
    private Entity moved(final Entity entity) {
        assertNull(this.level.getEntity(entity.getUUID()));
        return nether().getEntity(entity.getUUID());
    }
}
