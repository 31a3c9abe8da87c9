package com.telmetro.knightlymaid;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jobs 8 to 12 (HorseEvents) and the mount half of job 5. */
class HorseEventsTest extends ServerTest {

    ServerPlayer steve() {
        var me = login("Steve", 0, 0, 0);
        me.setItemInHand(MAIN_HAND, new ItemStack(Items.SADDLE));
        return me;
    }

    AbstractHorse horse() { return spawn(EntityType.HORSE, 3, 0, 0); }

    Entity pig() { return spawn(EntityType.PIG, 0, 0, 3); }

    EntityMaid riding(ServerPlayer owner, Entity vehicle) {
        var maid = maid(owner, 1, 0, 0);
        maid.startRiding(vehicle);
        return maid;
    }

    static boolean off(EntityMaid maid) { maid.stopRiding(); return !maid.isPassenger(); }

    static InteractionResult use(ServerPlayer player, Entity target) { return player.interactOn(target, MAIN_HAND); }

    static void refused(ServerPlayer player, Entity target) { assertEquals(InteractionResult.PASS, use(player, target)); }

    @Test // Job 8: a carried maid goes onto an empty horse, or a seat on a carrier with room
    void saddlePutsCarriedMaidOn() {
        var me = steve();
        var horse = horse();
        var maid = riding(me, me);
        use(me, horse);
        assertSame(maid, horse.getControllingPassenger());
        assertTrue(me.connection.sent.contains(new ClientboundSetPassengersPacket(me)));

        var full = pig();
        riding(me, full);
        var other = riding(me, me);
        use(me, full);
        assertSame(me, other.getVehicle());
        assertTrue(me.messages.contains(Component.translatable("message.knightly_maid.transfer_failed")));

        var dragon = dragon(5, 0, 0);
        var pig = pig();
        var seated = maid(dragon, 6, 0, 0);
        use(dragon, seated);
        use(dragon, pig);
        assertSame(pig, seated.getVehicle().getVehicle());
    }

    @Test // Job 8: the saddle on a mount or carrier brings his maid back
    void saddleTakesMaidBack() {
        var me = steve();
        var horse = horse();
        var maid = riding(me, horse);
        maid.setHomeModeEnable(true);
        use(me, horse);
        assertSame(me, maid.getVehicle());
        assertFalse(maid.isHomeModeEnable());
        assertTrue(me.messages.contains(Component.translatable(MountMaidEvents.HOW_TO_EJECT)));

        var dragon = dragon(5, 0, 0);
        var pig = pig();
        var seated = maid(dragon, 6, 0, 0);
        DragonSeat.mount(pig, seated);
        use(dragon, pig);
        assertSame(dragon, seated.getVehicle().getVehicle());
    }

    @Test // Job 9: saddle on a maid on a mount takes her back; sneaking lets her off, not with the kappa compass
    void interactWithMaidOnMount() {
        var me = steve();
        var horse = horse();
        var maid = riding(me, horse);
        use(me, maid);
        assertSame(me, maid.getVehicle());

        use(me, horse);
        me.setShiftKeyDown(true);
        me.setItemInHand(MAIN_HAND, new ItemStack(InitItems.KAPPA_COMPASS.get()));
        use(me, maid);
        assertSame(horse, maid.getVehicle());
        me.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        use(me, maid);
        assertFalse(maid.isPassenger());
    }

    @Test // Job 10: she stays on unless ordered by the owner, dead, the mount dead, or eyes in water
    void maidStaysOnMount() {
        var me = steve();
        var horse = horse();
        var maid = riding(me, horse);
        assertFalse(off(maid));
        assertFalse(maid.startRiding(pig()));
        assertTrue(MountMaidEvents.runAsOwner(() -> maid.startRiding(me)));

        var dead = riding(me, horse);
        dead.setHealth(0);
        assertTrue(off(dead));
        var widow = riding(me, horse);
        horse.setHealth(0);
        assertTrue(off(widow));
        var wet = riding(me, horse());
        this.level.setBlockAndUpdate(BlockPos.containing(wet.getX(), wet.getEyeY(), wet.getZ()), Blocks.WATER.defaultBlockState());
        assertTrue(off(wet));
    }

    @Test // Job 11: a maid-steered horse stops rearing next tick; trap skeletons and foals are no mounts
    void noRearing() {
        var horse = horse();
        riding(steve(), horse);
        horse.setStanding(true);
        tick(1);
        assertFalse(horse.isStanding());

        var skeleton = spawn(EntityType.SKELETON_HORSE, 0, 0, 3);
        assertTrue(MaidMounts.isMaidMount(skeleton));
        skeleton.setTrap(true);
        horse.setBaby(true);
        assertFalse(MaidMounts.isMaidMount(skeleton) || MaidMounts.isMaidMount(horse));
    }

    @Test // Job 12: a maid-steered mount stays in its dimension; a player's horse may go
    void mountStaysInDimension() {
        var nether = this.server.getLevel(Level.NETHER);
        var horse = horse();
        riding(steve(), horse);
        assertNull(horse.changeDimension(nether));
        var own = horse();
        login("Alex", 0, 0, 0).startRiding(own);
        assertNotNull(own.changeDimension(nether));
    }

    @Test // Job 5: a maid on her mount takes no in-wall or fall damage; other damage hurts
    void maidOnMountProtected() {
        var maid = riding(steve(), horse());
        assertFalse(maid.hurt(new DamageSource(DamageTypes.IN_WALL, null), 5));
        assertFalse(maid.causeFallDamage(10, 1, new DamageSource(DamageTypes.FALL, null)));
        assertTrue(maid.hurt(new DamageSource(DamageTypes.MOB_ATTACK, null), 5));
    }

    @Test // HorseEvents.find: his maid only, onto empty mounts, not players, back only if carrying nothing
    void saddleMovesOnlyWhatItMay() {
        var me = steve();
        var dragon = dragon(5, 0, 0);
        var full = horse();
        var empty = horse();
        riding(dragon, full);
        refused(me, full);
        var maid = riding(me, me);
        refused(me, full);
        refused(me, dragon);
        maid.setOwnerUUID(dragon.getUUID());
        refused(me, empty);

        maid.setOwnerUUID(me.getUUID());
        use(me, empty);
        pig().startRiding(me);
        refused(me, empty);
        assertSame(empty, maid.getVehicle());
    }
}
