package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.mixin.IPlayerMixin;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Game hooks of the mount feature:
 *
 * <ul>
 *   <li>use a saddle on a maid to seat her on the player;</li>
 *   <li>use a saddle while she is seated to eject her;</li>
 *   <li>keep her on the seat while the carrier is in the air;</li>
 *   <li>protect riding and dropped maids from some damage;</li>
 *   <li>bring seated and following maids along through dimension changes;</li>
 *   <li>re-seat her on login.</li>
 * </ul>
 */
@EventBusSubscriber(modid = KnightlyMaid.MODID)
public class MountMaidEvents {

    /** The message shown to the rider that tells how to get the maid back out of the saddle. */
    static final String HOW_TO_EJECT = "message.touhou_little_maid.saddle.how_to_eject";

    private static final Logger LOGGER = LogUtils.getLogger();

    /** How far a seat may lag behind its carrier before it is moved back onto it. */
    private static final double LEFT_BEHIND_DISTANCE = 16.0;

    /** Maids riding along with their dragons through a dimension change, by owner UUID. */
    private static final Map<UUID, EntityMaid> TRAVELLING_MAIDS = new HashMap<>();

    /** Maids following the owner into another dimension, by owner UUID. */
    private static final Map<UUID, List<EntityMaid>> FOLLOWING_MAIDS = new HashMap<>();

    /** Whether the current call stack rides on an order given by the maid's owner. */
    private static boolean ownerAction;

    /**
     * Runs an action ordered by the owner; while it lasts, {@link #keepMaidSeated} lets the
     * mount events it fires through.
     */
    static boolean runAsOwner(BooleanSupplier action) {
        // The flag is a single static, so calls must not nest: an inner call's finally would clear
        // it for the rest of the outer action. The finally also clears it when the action throws;
        // otherwise every later mount event would pass keepMaidSeated.
        ownerAction = true;
        try {
            return action.getAsBoolean();
        } finally {
            ownerAction = false;
        }
    }

    /** Whether the current call stack is directly driven by an order from the maid's owner. */
    static boolean isOwnerAction() {
        return ownerAction;
    }

    /**
     * High priority, so this runs before normal-priority handlers of the event. It acts only with
     * a saddle in hand, when neither the player nor the maid carries anyone and the player can
     * carry a seat.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void mountDragon(InteractMaidEvent event) {
        Player player = event.getPlayer();
        EntityMaid maid = event.getMaid();
        if (!event.getStack().is(Items.SADDLE)
                || !player.getPassengers().isEmpty() || !maid.getPassengers().isEmpty()
                || !DragonSeat.canCarry(player)) {
            return;
        }

        // Cancelled on both sides, so the maid's own saddle handling does not run.
        event.setCanceled(true);
        // The client stops here after cancelling, so seating happens on the server only.
        if (!(player instanceof ServerPlayer dragon)) {
            return;
        }

        // Home mode is switched off, and nothing here turns it back on after ejection.
        if (maid.isHomeModeEnable()) {
            maid.setHomeModeEnable(false);
        }
        // Run as owner so keepMaidSeated does not block the mount. The eject hint is shown only
        // when seating succeeded.
        if (runAsOwner(() -> DragonSeat.mount(dragon, maid))) {
            dragon.displayClientMessage(Component.translatable(HOW_TO_EJECT), true);
        }
    }

    @SubscribeEvent
    public static void ejectMaid(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Only a seat as first passenger counts. Cancelling keeps the saddle from its normal use.
        if (player.getFirstPassenger() instanceof DragonSeat
                && event.getItemStack().is(Items.SADDLE)) {
            KnightlyMaidConfig.verbose(LOGGER, "{} ejects their seated maid with the saddle",
                    player.getScoreboardName());
            player.ejectPassengers();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void keepMaidSeated(EntityMountEvent event) {
        // Server only, and only for maids whose current vehicle is a seat. Both getting off the
        // seat and getting onto anything else are caught here.
        if (event.getLevel().isClientSide()
                || !(event.getEntityMounting() instanceof EntityMaid maid)
                || !(maid.getVehicle() instanceof DragonSeat seat)) {
            return;
        }
        // Set by TLM for a short while after the owner left a vehicle.
        boolean ownerLeftVehicle = maid.getOwner() instanceof IPlayerMixin owner
                && owner.tlmInRemoveVehicleCooldown();
        Entity carrier = seat.getVehicle();
        // Checked in order, and the first match gives the reason. Null means nothing lets her off.
        // An owner who just left a vehicle keeps her seated even with the carrier on the ground.
        String release = isOwnerAction() ? "moved by owner"
                : seat.isReleasing() ? "seat released"
                : !maid.isAlive() ? "maid dead"
                : carrier == null ? "no carrier"
                : carrier.onGround() && !ownerLeftVehicle ? "carrier on the ground"
                : null;
        if (release == null) {
            // Nothing releases her: keep her on the seat.
            event.setCanceled(true);
            KnightlyMaidConfig.verbose(LOGGER, "Kept maid {} on the seat of {}: blocked {} ({})",
                    maid.getUUID(), carrier,
                    event.isDismounting() ? "dismount" : "mounting " + event.getEntityBeingMounted(),
                    ownerLeftVehicle
                            ? "owner left a vehicle within 3 s"
                            : "carrier in the air");
        } else if (event.isDismounting()) {
            // Spare her the fall damage of the drop from the seat.
            maid.setData(KnightlyMaid.FALL_PROTECTION, true);
            // Only a dismount sets the flag; a permitted mount onto another entity leaves it
            // unset. protectDroppedMaid clears it on her next fall.
            KnightlyMaidConfig.verbose(LOGGER, "Maid {} leaves the seat of {} ({})",
                    maid.getUUID(), carrier, release,
                    // Log a stack trace for dismounts on the ground that nobody ordered.
                    carrier != null && carrier.onGround() && !seat.isReleasing() && !isOwnerAction()
                            ? new Throwable("Dismounted by")
                            : null);
        }
    }

    @SubscribeEvent
    public static void protectRidingMaid(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        // Maids on the seat and maids on their own mounts get the same protection.
        if (maid.getVehicle() instanceof DragonSeat || MaidMounts.isMaidMount(maid.getVehicle())) {
            // Hits from her own carrier, suffocation and falls are ignored while riding.
            boolean isFromCarrier = maid.getVehicle() instanceof DragonSeat seat
                    && seat.getVehicle() != null && event.getSource().getEntity() == seat.getVehicle();
            if (isFromCarrier || event.getSource().is(DamageTypes.IN_WALL)
                    || event.getSource().is(DamageTypeTags.IS_FALL)) {
                event.setCanceled(true);
                KnightlyMaidConfig.verbose(LOGGER, "Blocked {} damage to maid {} riding {}",
                        event.getSource().getMsgId(), maid.getUUID(), maid.getVehicle());
            }
        }
    }

    @SubscribeEvent
    public static void followTeleportedDragon(ServerTickEvent.Pre event) {
        // Runs every tick for every online player. The squared compare avoids a root: more than 16
        // blocks apart means a squared distance over 256.
        for (ServerPlayer dragon : event.getServer().getPlayerList().getPlayers()) {
            if (dragon.getFirstPassenger() instanceof DragonSeat seat
                    && seat.distanceToSqr(dragon) > LEFT_BEHIND_DISTANCE * LEFT_BEHIND_DISTANCE) {
                // The dragon moved away (e.g. teleported) without the seat: put it back on.
                KnightlyMaidConfig.verbose(LOGGER,
                        "Seat of {} left behind at {} (teleport?), moving it to {}",
                        dragon.getScoreboardName(), seat.blockPosition().toShortString(),
                        dragon.blockPosition().toShortString());
                // The seat is placed on the dragon first, then its riders on the seat, so all of
                // them land at the new spot.
                dragon.positionRider(seat);
                seat.getPassengers().forEach(seat::positionRider);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void rememberTravellingMaid(EntityTravelToDimensionEvent event) {
        // Lowest priority, so it runs after the other handlers of this event. Travel within the
        // same dimension is ignored, and only the seat's first passenger is remembered. A second
        // travel of the same dragon before the next tick replaces the entry.
        if (event.getEntity() instanceof ServerPlayer dragon
                && dragon.level().dimension() != event.getDimension()
                && dragon.getFirstPassenger() instanceof DragonSeat seat
                && seat.getFirstPassenger() instanceof EntityMaid maid) {
            TRAVELLING_MAIDS.put(dragon.getUUID(), maid);
            KnightlyMaidConfig.verbose(LOGGER, "{} travels to {} with maid {}, she follows next tick",
                    dragon.getScoreboardName(), event.getDimension().location(), maid.getUUID());
        }
    }

    @SubscribeEvent
    public static void followDragonToDimension(ServerTickEvent.Pre event) {
        // Runs on the next server tick, once the player is in the new level. She is skipped if the
        // dragon went offline, she was removed, she already rides something, or she is already in
        // his level.
        TRAVELLING_MAIDS.forEach((dragonId, maid) -> {
            ServerPlayer dragon = event.getServer().getPlayerList().getPlayer(dragonId);
            if (dragon == null || maid.isRemoved() || maid.isPassenger()
                    || maid.level() == dragon.level()) {
                KnightlyMaidConfig.verbose(LOGGER,
                        "Maid {} does not follow (dragon online: {}, maid removed: {}, riding: {}, same dimension: {})",
                        maid.getUUID(), dragon != null, maid.isRemoved(), maid.isPassenger(),
                        dragon != null && maid.level() == dragon.level());
                return;
            }
            ServerLevel level = dragon.serverLevel();
            var followed = moveToLevel(maid, level, dragon.position(), dragon.getYRot());
            if (followed instanceof EntityMaid newMaid) {
                // Run as owner so keepMaidSeated lets the new copy onto the seat.
                boolean seated = runAsOwner(() -> DragonSeat.mount(dragon, newMaid));
                KnightlyMaidConfig.verbose(LOGGER, "Maid {} followed {} to {} (seated again: {})",
                        newMaid.getUUID(), dragon.getScoreboardName(),
                        level.dimension().location(), seated);
            } else {
                LOGGER.warn("Maid {} could not follow {} to {}", maid.getUUID(),
                        dragon.getScoreboardName(), level.dimension().location());
            }
        });
        // Every entry gets a single try, so maids that could not follow are not retried.
        TRAVELLING_MAIDS.clear();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void rememberFollowingMaids(EntityTravelToDimensionEvent event) {
        if (!KnightlyMaidConfig.followAcrossDimensions()
                || !(event.getEntity() instanceof ServerPlayer owner)
                || owner.level().dimension() == event.getDimension()) {
            return;
        }
        List<EntityMaid> maids = new ArrayList<>();
        // Only loaded entities of the owner's current level are scanned, so maids in unloaded
        // chunks stay behind.
        for (Entity entity : owner.serverLevel().getAllEntities()) {
            if (entity instanceof EntityMaid maid && maid.isOwnedBy(owner)
                    && isFollowing(maid, owner)) {
                maids.add(maid);
            }
        }
        if (!maids.isEmpty()) {
            // A second travel before the next tick replaces the owner's list.
            FOLLOWING_MAIDS.put(owner.getUUID(), maids);
            KnightlyMaidConfig.verbose(LOGGER, "{} travels to {}, following maids follow next tick: {}",
                    owner.getScoreboardName(), event.getDimension().location(),
                    maids.stream().map(Entity::getUUID).toList());
        }
    }

    /**
     * Whether a living maid outside home mode follows her owner: walking along
     * ({@code canBrainMoving}), driving her own mount, or riding the owner.
     */
    private static boolean isFollowing(EntityMaid maid, Player owner) {
        return maid.isAlive()
                && !maid.isHomeModeEnable()
                && (maid.canBrainMoving()
                        || MaidMounts.isDriving(maid) || maid.getVehicle() == owner);
    }

    @SubscribeEvent
    public static void followOwnerToDimension(ServerTickEvent.Pre event) {
        FOLLOWING_MAIDS.forEach((ownerId, maids) -> {
            ServerPlayer owner = event.getServer().getPlayerList().getPlayer(ownerId);
            for (EntityMaid maid : maids) {
                // The removed check also skips a maid already moved by followDragonToDimension,
                // since moveToLevel removes the old entity.
                if (owner == null || maid.isRemoved() || maid.level() == owner.level()) {
                    KnightlyMaidConfig.verbose(LOGGER,
                            "Maid {} does not follow (owner online: {}, maid removed: {}, same dimension: {})",
                            maid.getUUID(), owner != null, maid.isRemoved(),
                            owner != null && maid.level() == owner.level());
                    continue;
                }
                // Without driving she moves alone, and any vehicle she is on stays behind.
                Entity mount = MaidMounts.isDriving(maid) ? maid.getVehicle() : null;
                // Run as owner so the remount onto the mount's copy counts as ordered by the
                // owner.
                boolean followed = mount != null
                        ? runAsOwner(() -> moveWithMount(maid, mount, owner))
                        : moveOnFoot(maid, owner);
                if (followed) {
                    KnightlyMaidConfig.verbose(LOGGER, "Maid {} followed {} to {} (on {})",
                            maid.getUUID(), owner.getScoreboardName(),
                            owner.level().dimension().location(),
                            mount != null ? mount.getType().toShortString() : "foot");
                } else {
                    LOGGER.warn("Maid {} could not follow {} to {}", maid.getUUID(),
                            owner.getScoreboardName(), owner.level().dimension().location());
                }
            }
        });
        FOLLOWING_MAIDS.clear();
    }

    private static boolean moveOnFoot(EntityMaid maid, ServerPlayer owner) {
        var copy = moveToLevel(maid, owner.serverLevel(), owner.position(), owner.getYRot());
        if (!(copy instanceof EntityMaid newMaid)) {
            return false;
        }
        // Place her next to the owner in the new dimension.
        newMaid.teleportToOwner(owner);
        return true;
    }

    private static boolean moveWithMount(EntityMaid maid, Entity mount, ServerPlayer owner) {
        ServerLevel level = owner.serverLevel();
        // The mount goes first, and moving it detaches the maid as its passenger. If her own copy
        // then fails, the mount's copy stays in the owner's level without her.
        var copy = moveToLevel(mount, level, owner.position(), owner.getYRot());
        if (!(copy instanceof Mob newMount)) {
            return false;
        }
        var newMaid = moveToLevel(maid, level, owner.position(), owner.getYRot());
        if (!(newMaid instanceof EntityMaid newDriver)) {
            return false;
        }
        newDriver.startRiding(newMount);
        DriveMountToOwnerTask.teleportNear(newMount, owner.blockPosition());
        // startRiding may be refused, so success is whether she actually sits on the new mount.
        return newDriver.getVehicle() == newMount;
    }

    /**
     * Moves an entity to another level as a fresh copy of it, placed at the given position.
     * If the target level refuses the copy, the entity is put back into its old level; if that
     * fails too, its data is logged.
     *
     * @return the copy in the target level, or {@code null} if it could not be moved
     */
    @Nullable
    private static Entity moveToLevel(Entity entity, ServerLevel level, Vec3 position, float yRot) {
        ServerLevel oldLevel = (ServerLevel) entity.level();
        Entity copy = entity.getType().create(level);
        // A null from create returns here before anything is detached or removed.
        if (copy == null) {
            return null;
        }
        // Detach it from its vehicle and passengers; the caller remounts the copies.
        entity.unRide();
        copy.restoreFrom(entity);
        copy.moveTo(position.x, position.y, position.z, yRot, 0f);
        // The old entity is removed before the add is tried, so on refusal it cannot be reused and
        // another copy is made.
        entity.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);
        if (level.addFreshEntity(copy)) {
            return copy;
        }

        // The target level refused the copy: put a fresh copy back where the entity was.
        Entity restored = entity.getType().create(oldLevel);
        if (restored != null) {
            restored.restoreFrom(entity);
            // The old entity still holds its former position, so the restored copy lands there.
            restored.moveTo(
                    entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            if (oldLevel.addFreshEntity(restored)) {
                LOGGER.warn("{} refused {} {}, put it back in {}", level.dimension().location(),
                        entity.getType().toShortString(), entity.getUUID(),
                        oldLevel.dimension().location());
                return null;
            }
        }
        // Neither level took it: log its data so it is not lost without a trace.
        LOGGER.error("{} and {} refused {} {}, its data: {}",
                level.dimension().location(), oldLevel.dimension().location(),
                EntityType.getKey(entity.getType()), entity.getUUID(),
                entity.saveWithoutId(new CompoundTag()));
        return null;
    }

    @SubscribeEvent
    public static void restoreSeatedMaid(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer dragon) {
            SeatedMaids.restore(dragon);
        }
    }

    @SubscribeEvent
    public static void protectDroppedMaid(LivingFallEvent event) {
        // Only the first fall after leaving a seat is cancelled; the flag is cleared with it.
        if (event.getEntity() instanceof EntityMaid maid && maid.getData(KnightlyMaid.FALL_PROTECTION)) {
            maid.removeData(KnightlyMaid.FALL_PROTECTION);
            event.setCanceled(true);
            KnightlyMaidConfig.verbose(LOGGER, "Blocked fall damage of maid {} that left a seat",
                    maid.getUUID());
        }
    }
}
