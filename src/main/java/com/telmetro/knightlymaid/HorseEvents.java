package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Moving maids between players, mounts and carriers with the saddle or shift-interactions, and
 * keeping mounted maids on their mounts.
 */
@EventBusSubscriber(modid = KnightlyMaid.MODID)
public class HorseEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String TRANSFER_FAILED = "message.knightly_maid.transfer_failed";

    /**
     * Which maid the saddle moves and where to, the mount being null when the player takes her
     * back.
     */
    private record Transfer(EntityMaid maid, @Nullable Entity mount) {
    }

    /**
     * Changes who is carried and who carries with the saddle.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void transferWithSaddle(PlayerInteractEvent.EntityInteract event) {
        final var player = event.getEntity();
        // The event fires once per hand, so only the main hand counts, or one click could act
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || !event.getItemStack().is(Items.SADDLE))
            return;

        final var transfer = find(player, event.getTarget());
        if (transfer == null)
            return;

        // Cancelled on both sides with SUCCESS so the saddle's own use does not run. The move
        // itself happens only on the server.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (player instanceof ServerPlayer serverPlayer) {
            final boolean isSuccess = transfer.mount() != null
                    ? putOn(serverPlayer, transfer.maid(), transfer.mount())
                    : takeBack(serverPlayer, transfer.maid());

            if (!isSuccess) {
                fail(serverPlayer, transfer.maid());
            }
        }
    }

    /**
     * Lets the player take a maid riding a mount or carrier back with the saddle, or let her off
     * while sneaking.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void interactRidingMaid(InteractMaidEvent event) {
        final var player = event.getPlayer();
        final var maid = event.getMaid();
        // Only maids on a maid mount, or on a seat whose carrier is not a player, are handled
        // here.
        if (!MaidMounts.isMaidMount(maid.getVehicle())
                && !isOnCarrier(maid))
            return;

        if (event.getStack().is(Items.SADDLE)) {
            // Only a player carrying nothing who is no carrier takes her back here
            if (player.getPassengers().isEmpty()
                    && !DragonSeat.canCarry(player)) {
                // Cancelled only when she can be taken back here. Otherwise the event goes on
                // unchanged.
                event.setCanceled(true);
                if (player instanceof ServerPlayer serverPlayer && !takeBack(serverPlayer, maid)) {
                    fail(serverPlayer, maid);
                }
            }
        } else if (player.isShiftKeyDown()
                // The kappa compass keeps its own sneaking use.
                && !player.getMainHandItem().is(InitItems.KAPPA_COMPASS.get())) {
            event.setCanceled(true);

            if (player instanceof ServerPlayer serverPlayer) {
                // Read before stopRiding, for the log.
                final var mount = maid.getVehicle();
                // Run as owner so keepMaidOnMount lets the dismount through. Success is judged by
                // her no longer being a passenger, because the dismount can still be refused.
                if (MountMaidEvents.runAsOwner(() -> {
                    maid.stopRiding();
                    return !maid.isPassenger();
                })) {
                    KnightlyMaidConfig.verbose(LOGGER, "{} let maid {} off {}", player.getScoreboardName(),
                            maid.getUUID(), mount);
                } else {
                    fail(serverPlayer, maid);
                }
            }
        }
    }

    /**
     * Keeps a maid on her mount unless the owner acts, she or the mount is dead, or her eyes are
     * in water.
     */
    @SubscribeEvent
    public static void keepMaidOnMount(EntityMountEvent event) {
        // Only maids on a maid mount. Any mount or dismount for them is cancelled unless allowed
        // below.
        if (event.getLevel().isClientSide()
                || !(event.getEntityMounting() instanceof EntityMaid maid)
                || !MaidMounts.isMaidMount(maid.getVehicle()))
            return;

        // Owner actions, a dead maid or mount, and eyes in water let the change through.
        final var isAllowed = MountMaidEvents.isOwnerAction()
                || !maid.isAlive()
                || !maid.getVehicle().isAlive()
                || maid.isEyeInFluid(FluidTags.WATER);
        if (!isAllowed) {
            event.setCanceled(true);
            KnightlyMaidConfig.verbose(LOGGER, "Kept maid {} on {}: blocked {}", maid.getUUID(),
                    maid.getVehicle(), event.isDismounting()
                            ? "dismount"
                            : "mounting " + event.getEntityBeingMounted());
        }
    }

    /**
     * Stops a horse steered by a maid from rearing.
     */
    @SubscribeEvent
    public static void preventRearing(EntityTickEvent.Pre event) {
        // Checked every tick on the server, so rearing is undone as soon as it begins.
        if (event.getEntity() instanceof AbstractHorse horse
                && horse.isStanding()
                && !horse.level().isClientSide()
                && horse.getControllingPassenger() instanceof EntityMaid maid
                && MaidMounts.isMaidMount(horse)) {
            horse.setStanding(false);
            KnightlyMaidConfig.verbose(LOGGER, "Stopped {} of maid {} from rearing", horse, maid.getUUID());
        }
    }

    /**
     * Keeps a mount steered by a maid from changing dimension.
     */
    @SubscribeEvent
    public static void keepMountWithMaid(EntityTravelToDimensionEvent event) {
        final var mount = event.getEntity();
        // Cancelled only while a maid steers a maid mount. Other travel is unaffected.
        if (mount.getControllingPassenger() instanceof EntityMaid maid
                && MaidMounts.isMaidMount(mount)) {
            event.setCanceled(true);
            KnightlyMaidConfig.verbose(LOGGER, "Kept {} of maid {} from travelling to {}", mount, maid.getUUID(),
                    event.getDimension().location());
        }
    }

    /**
     * What the saddle does when the player uses it on the target: put the carried maid on it, or
     * take an owned maid riding it back. Null when there is nothing to do.
     */
    private static @Nullable Transfer find(Player player, Entity target) {
        // A player target is handled only if it is a maid mount, even when the player is a
        // rideable dragon.
        final var isMount = MaidMounts.isMaidMount(target);
        if (!isMount
                && (target instanceof Player
                || !DragonSeat.canCarry(target)))
            return null;

        // A carried maid moves only if she is owned. Onto a mount she moves only when it is empty,
        // while a carrier may already hold others.
        final var carried = getCarriedMaid(player);
        if (carried != null) {
            // An owned maid moves over, onto a mount only when nobody rides it.
            return carried.isOwnedBy(player) && (!isMount || target.getPassengers().isEmpty())
                    ? new Transfer(carried, target) : null;
        } else if (!player.getPassengers().isEmpty()) {
            // The player carries something else
            return null;
        }

        // The first owned maid found, directly or on a seat, is taken back.
        for (Entity passenger : target.getPassengers()) {
            if (passenger instanceof DragonSeat dragonSeat) {
                // A seat's maid is checked in the seat's place.
                passenger = dragonSeat.getFirstPassenger();
            }
            if (passenger instanceof EntityMaid maid && maid.isOwnedBy(player)) {
                return new Transfer(maid, null);
            }
        }

        return null;
    }

    /**
     * Whether the maid sits on a seat whose carrier is not a player.
     */
    private static boolean isOnCarrier(EntityMaid maid) {
        return maid.getVehicle() instanceof DragonSeat dragonSeat
                && !(dragonSeat.getVehicle() instanceof Player);
    }

    /**
     * The maid carried by a player, through a seat or directly.
     */
    private static @Nullable EntityMaid getCarriedMaid(Player player) {
        var passenger = player.getFirstPassenger();
        if (passenger instanceof DragonSeat dragonSeat) {
            passenger = dragonSeat.getFirstPassenger();
        }
        return passenger instanceof EntityMaid maid ? maid : null;
    }

    /**
     * Puts the maid on a mount directly or on a carrier through a seat.
     */
    private static boolean putOn(ServerPlayer player, EntityMaid maid, Entity mount) {
        // Read before moving her, because afterwards her vehicle is the mount or the seat.
        final var wasCarriedByPlayer = maid.getVehicle() == player;

        // Run as owner so keepMaidOnMount does not block her leaving a maid mount she is on.
        // Mounts take her directly; other carriers get a seat.
        final var isSuccess = MaidMounts.isMaidMount(mount)
                ? MountMaidEvents.runAsOwner(() -> maid.startRiding(mount))
                : MountMaidEvents.runAsOwner(() -> DragonSeat.mount(mount, maid));
        if (!isSuccess)
            return false;

        KnightlyMaidConfig.verbose(LOGGER, "{} put maid {} on {}", player.getScoreboardName(),
                maid.getUUID(), mount);

        // Tells the player's client that the maid is no longer on them.
        if (wasCarriedByPlayer) {
            player.connection.send(new ClientboundSetPassengersPacket(player));
        }

        return true;
    }

    /**
     * Gives the maid back to the player as a passenger, through a seat when the player is a
     * carrier, and ends her home mode.
     */
    private static boolean takeBack(ServerPlayer player, EntityMaid maid) {
        boolean isSuccess;
        // A player who is a carrier takes her on a seat, like any carrier.
        if (DragonSeat.canCarry(player)) {
            isSuccess = MountMaidEvents.runAsOwner(() -> DragonSeat.mount(player, maid));
        } else {
            isSuccess = MountMaidEvents.runAsOwner(() -> maid.startRiding(player));
            if (isSuccess) {
                // Sent only in the direct case. DragonSeat.mount sends its own packet for player
                // carriers.
                player.connection.send(new ClientboundSetPassengersPacket(player));
            }
        }
        if (isSuccess) {
            KnightlyMaidConfig.verbose(LOGGER, "{} took maid {} back", player.getScoreboardName(), maid.getUUID());
            if (maid.isHomeModeEnable()) {
                // She is back with the player, so home mode is ended.
                maid.setHomeModeEnable(false);
            }
            player.displayClientMessage(Component.translatable(MountMaidEvents.HOW_TO_EJECT), true);
        }
        return isSuccess;
    }

    private static void fail(ServerPlayer player, EntityMaid maid) {
        // The second argument shows the message above the hotbar instead of in chat.
        player.displayClientMessage(Component.translatable(TRANSFER_FAILED), true);

        KnightlyMaidConfig.verbose(LOGGER, "Could not move maid {} (vehicle: {}) for player {}", maid, maid.getVehicle(),
                player.getScoreboardName());
    }
}
