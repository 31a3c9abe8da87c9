/*
 * Checks a maid seated on a dragon player through a DragonSeat entity: seating and ejecting with
 * the saddle, what keeps her seated, which damage she is spared, how the seat follows the
 * carrier's position and body yaw, when it gives up, and how the client places and draws it. The
 * helpers dragon, maid, spawn, login and tick come from ServerTest. Two static fields outlive each
 * test: onPre is a check that a test installs to run inside the next server tick and must clear
 * afterwards, and clientSetup guards a registration on the mod bus, which is built once per run.
 */
package com.telmetro.knightlymaid;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.DragonSurvival;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telmetro.knightlymaid.client.ClientSetup;
import com.telmetro.knightlymaid.example.ExampleServer;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 7: a maid seated on a dragon, and the seat itself. */
class DragonSeatTest extends ServerTest {

    /**
     * Run at the start of each server tick while set; a test clears it in finally so later tests'
     * ticks do not run a stale assertion.
     */
    static Runnable onPre;
    /**
     * ClientSetup is registered on ExampleServer.modBus at most once, because that bus is shared
     * by every test in the run.
     */
    static boolean clientSetup;

    static {
        // LOWEST priority puts this after every other listener of ServerTickEvent.Pre, including
        // the mod's own, yet still before the levels tick; registering it in the static
        // initializer means it is added to the shared game bus only once.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ServerTickEvent.Pre.class, e -> { if (onPre != null) onPre.run(); });
    }

    /**
     * The eject first clears any passenger left from an earlier seat call in the same test; home
     * mode is switched on so the test of seating can check that seating turns it off.
     */
    EntityMaid seat(ServerPlayer dragon) {
        dragon.ejectPassengers();
        var maid = maid(dragon, 1, 0, 0);
        maid.setHomeModeEnable(true);
        dragon.interactOn(maid, MAIN_HAND);
        return maid;
    }

    @Test // job 2
    void saddleSeatsMaidOnDragonOnly() {
        var dragon = dragon(0, 0, 0);
        var maid = seat(dragon);
        var seat = maid.getVehicle();
        assertTrue(seat instanceof DragonSeat && seat.getVehicle() == dragon && !maid.isHomeModeEnable());
        assertEquals("message.touhou_little_maid.saddle.how_to_eject", dragon.messages.get(0).key());
        // The list must be equal, so the passenger update naming the seat is the only packet the
        // dragon was sent.
        assertEquals(List.of(new ClientboundSetPassengersPacket(dragon, List.of(seat))), dragon.connection.sent);
        var steve = login("Steve", 5, 0, 0);
        steve.setItemInHand(MAIN_HAND, dragon.getMainHandItem());
        // A player who is not a dragon, using the same item, gets the maid riding him directly,
        // with no seat in between.
        steve.interactOn(maid = maid(steve, 6, 0, 0), MAIN_HAND);
        assertSame(steve, maid.getVehicle());
    }

    @Test // job 3
    void saddleInTheAirEjectsHer() {
        var dragon = dragon(0, 0, 0);
        var maid = seat(dragon);
        var seat = maid.getVehicle();
        dragon.teleportTo(0, 5, 0);
        dragon.useItem(MAIN_HAND);
        assertTrue(maid.getVehicle() == null && maid.getY() > 5 && seat.isRemoved());
        var fall = new DamageSource(DamageTypes.FALL, null);
        // The first fall after being ejected is absorbed and the second is not, so the protection
        // is spent once.
        assertFalse(maid.causeFallDamage(10, 1, fall));
        assertTrue(maid.causeFallDamage(10, 1, fall));
    }

    @Test // job 4: in the air or the owner's vehicle cooldown she stays
    void keepsHerSeatedUntilReleased() {
        var dragon = dragon(0, 0, 0);
        var pig = spawn(EntityType.PIG, 0, 0, 0);
        var maid = seat(dragon);
        dragon.teleportTo(0, 5, 0);
        // At y 5 the dragon is in the air, so she can neither switch to the pig nor be taken off.
        assertFalse(maid.startRiding(pig));
        maid.stopRiding();
        dragon.startRiding(pig);
        dragon.stopRiding();
        dragon.teleportTo(0, 0, 0);
        maid.stopRiding();
        assertNotNull(maid.getVehicle());
        // Sixty ticks let the cooldown from the dragon's short ride on the pig run out; after
        // that, stopRiding finally drops her.
        tick(60);
        maid.stopRiding();
        assertNull(maid.getVehicle());
        dragon.teleportTo(0, 5, 0);
        maid = seat(dragon);
        // A dead maid is let off even in the air.
        maid.setHealth(0);
        maid.stopRiding();
        assertNull(maid.getVehicle());
        var ordered = seat(dragon);
        // runAsOwner returns the wrapped call's result, so a move ordered by the owner succeeds
        // where the one above failed.
        assertTrue(MountMaidEvents.runAsOwner(() -> ordered.startRiding(pig)));
    }

    @Test // job 5
    void carrierHitsWallsAndFallsSpareHer() {
        var dragon = dragon(0, 0, 0);
        var maid = seat(dragon);
        assertFalse(maid.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, dragon), 1));
        assertFalse(maid.hurt(new DamageSource(DamageTypes.IN_WALL, null), 1));
        assertFalse(maid.hurt(new DamageSource(DamageTypes.FALL, null), 1));
        assertTrue(maid.hurt(new DamageSource(DamageTypes.MOB_ATTACK, spawn(EntityType.ZOMBIE, 2, 0, 0)), 1));
    }

    @Test // job 6: checked after the mod's handler, before the levels tick
    void seatFollowsTeleport() {
        var dragon = dragon(0, 0, 0);
        var maid = seat(dragon);
        dragon.teleportTo(100, 0, 0);
        // A sum of squared distances under 9 means both the seat and the maid are within 3 blocks
        // of the dragon, 100 blocks from where they started.
        onPre = () -> assertTrue(maid.getVehicle().distanceToSqr(dragon) + maid.distanceToSqr(dragon) < 9);
        try {
            tick(1);
        } finally {
            onPre = null;
        }
    }

    @Test // job 7: body yaw (DS's for dragons), seat_offset turned by it
    void seatFollowsCarrierBody() {
        var dragon = dragon(0, 0, 0);
        MovementData.getData(dragon).bodyYaw = 45;
        var onDragon = seat(dragon).getVehicle();
        var pig = spawn(EntityType.PIG, 10, 0, 0);
        pig.yBodyRot = 90;
        var maid = maid(dragon, 10, 0, 0);
        // Seats her on a pig directly, to show that any carrier gets a seat turned by its own body
        // rotation.
        DragonSeat.mount(pig, maid);
        tick(1);
        assertEquals(45, onDragon.getYRot());
        assertEquals(90, maid.getVehicle().getYRot());
        // With the pig at (10, 0, 0) and yBodyRot 90, the seat ends one block toward -x and one
        // block up, so the seat offset has been turned by the body yaw.
        assertEquals(0, maid.getVehicle().distanceToSqr(new Vec3(9, 1, 0)), 1e-9);
    }

    @Test // job 7: not saved with a player; gives up without a carrier or a maid
    void seatGivesUp() {
        var dragon = dragon(0, 0, 0);
        var maid = seat(dragon);
        var seat = maid.getVehicle();
        // The seat is left out of the player's saved data, so no Passengers tag appears.
        assertFalse(dragon.saveWithoutId(new CompoundTag()).contains("Passengers"));
        DragonStateProvider.setDragon(dragon, true, false);
        // After this setDragon call the seat finds no carrier, so within one tick it removes
        // itself and drops the maid.
        tick(1);
        assertTrue(seat.isRemoved() && maid.getVehicle() == null);
        DragonStateProvider.setDragon(dragon, true, true);
        // Discarding the maid leaves the seat with no maid; it should then leave on the next tick.
        seat(dragon).discard();
        tick(1);
        assertTrue(dragon.getPassengers().isEmpty());
    }

    @Test // job 7: on the client the MountingBone places it; it draws nothing
    void clientSeat() {
        var client = new ClientLevel();
        var dragon = new Player(client, "Dragon");
        DragonStateProvider.setDragon(dragon, true, true);
        DragonSurvival.PROXY.setDragonBoneOffset(dragon, "MountingBone", new Vec3(0, 2, -1));
        var seat = KnightlyMaid.DRAGON_SEAT.get().create(client);
        seat.startRiding(dragon);
        // With the dragon at the origin, rideTick places the seat exactly at the MountingBone
        // offset.
        seat.rideTick();
        assertEquals(0, seat.distanceToSqr(new Vec3(0, 2, -1)), 1e-9);
        if (!clientSetup) ExampleServer.modBus.register(ClientSetup.class);
        clientSetup = true;
        var event = ExampleServer.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // The renderer registered for the seat's type must be a NoopRenderer, so the seat draws
        // nothing.
        assertTrue(event.getRenderers().get(seat.getType()).create(null) instanceof NoopRenderer);
    }
}
