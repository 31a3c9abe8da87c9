package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * A seat entity that rides a carrier and is ridden by a maid. Carriers are the entities listed
 * in the {@link DragonSeat#CARRIERS} tag and, with Dragon Survival installed, players who are
 * rideable dragons.
 */
public class DragonSeat extends Entity {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Whether Dragon Survival is loaded, so its rideable dragons can carry maids.
     */
    static final boolean DRAGON_SURVIVAL = ModList.get().isLoaded("dragonsurvival");

    /**
     * The entities a maid can be put up on.
     */
    public static final TagKey<EntityType<?>> CARRIERS = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath(KnightlyMaid.MODID, "maid_carriers"));

    /**
     * The seat is letting go of its maid and is on its way off the carrier.
     */
    private boolean releasing;

    /**
     * @see KnightlyMaid#DRAGON_SEAT
     */
    public DragonSeat(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Whether the seat is letting go of its maid or already removed.
     */
    public boolean isReleasing() {
        // A removed seat also counts as releasing, so callers need not check removal separately.
        return this.releasing || this.isRemoved();
    }

    /**
     * Whether a living entity listed in {@link #CARRIERS}, or a living player who is a rideable
     * Dragon Survival dragon, can carry a seat.
     */
    public static boolean canCarry(@Nullable Entity carrier) {
        // False for null, dead, or neither tagged nor a rideable dragon. The seat's tick uses this
        // to give up.
        return carrier != null && carrier.isAlive()
                && (carrier.getType().is(CARRIERS)
                || carrier instanceof Player player && isRideableDragon(player));
    }

    private static boolean isRideableDragon(Player player) {
        // The flag is tested first, so DragonCompat and Dragon Survival's classes are never
        // touched when that mod is absent.
        return DRAGON_SURVIVAL && DragonCompat.isRideableDragon(player);
    }

    /**
     * Puts the maid on the carrier through a fresh seat.
     */
    public static boolean mount(Entity carrier, EntityMaid maid) {
        // Each call makes a new seat, so a seat never holds more than the one maid it was made
        // for.
        final var seat = new DragonSeat(KnightlyMaid.DRAGON_SEAT.get(), carrier.level());
        // Placed at the carrier, where riding will keep it.
        seat.setPos(carrier.position());
        // If the level refuses the seat, nothing rides yet, so returning here leaves carrier and
        // maid as they were.
        if (!carrier.level().addFreshEntity(seat)) {
            KnightlyMaidConfig.verbose(LOGGER, "Could not seat maid {} on {}: seat not added to the level",
                    maid.getUUID(), carrier);
            return false;
        }
        // The seat rides first, then the maid. On either failure the seat is discarded so no empty
        // seat is left.
        if (!seat.startRiding(carrier) || !maid.startRiding(seat)) {
            KnightlyMaidConfig.verbose(LOGGER, "Could not seat maid {} on {}: riding refused (seat on carrier: {})",
                    maid.getUUID(), carrier, seat.getVehicle() == carrier);
            seat.discard();
            return false;
        }
        KnightlyMaidConfig.verbose(LOGGER, "Seated maid {} on {}", maid.getUUID(), carrier);

        if (carrier instanceof ServerPlayer player) {
            // Tells the carrying player's client about the new passenger.
            player.connection.send(new ClientboundSetPassengersPacket(player));
            SeatedMaids.create(player.server);
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();

        final var vehicle = this.getVehicle();
        if (vehicle != null) {
            // Runs on both sides, before the client return, so the seat faces the carrier's body.
            this.setYRot(getBodyYaw(vehicle));
        }

        // Only the server decides whether the seat is still in use.
        if (this.level().isClientSide()) {
            return;
        }

        // A seat without a valid carrier, or without a maid on it, is given up.
        if (!canCarry(this.getVehicle()) || !(this.getFirstPassenger() instanceof EntityMaid)) {
            KnightlyMaidConfig.verbose(LOGGER, "Seat on {} is no longer used (carrier can carry: {}, passenger: {})",
                    this.getVehicle(), canCarry(this.getVehicle()), this.getFirstPassenger());
            if (this.getVehicle() != null) {
                // stopRiding goes through removeVehicle below, which ejects the maid and discards
                // the seat. Without a carrier that is done here directly.
                this.stopRiding();
            } else {
                this.ejectPassengers();
                this.discard();
            }
        }
    }

    /**
     * Places the seat at the carrier's configured seat offset, turned with the carrier's body,
     * unless a dragon's mounting bone positions it.
     */
    @Override
    public void rideTick() {
        super.rideTick();

        final var carrier = this.getVehicle();
        // On the client a dragon's bone places the seat through getVehicleAttachmentPoint, so the
        // configured offset is skipped.
        if (carrier == null || this.getMountingBoneOffset(carrier) != null) {
            return;
        }
        final var settings = MountSettings.get(carrier);
        if (settings != null && settings.seatOffset().isPresent()) {
            // The offset is in the carrier's frame, turned by its body yaw. For example (0, 1, 1)
            // at yaw 90 becomes about (-1, 1, 0).
            this.setPos(carrier.position().add(settings.seatOffset().get().yRot(-getBodyYaw(carrier) * Mth.DEG_TO_RAD)));
        }
    }

    private static float getBodyYaw(Entity carrier) {
        // Dragons use Dragon Survival's body yaw, other living entities yBodyRot, and anything
        // else its plain yaw.
        if (carrier instanceof Player player && isRideableDragon(player)) {
            return DragonCompat.getBodyYaw(player);
        }
        return carrier instanceof LivingEntity livingEntity ? livingEntity.yBodyRot : carrier.getYRot();
    }

    /**
     * Leaving the carrier on the server puts the maid down and removes the seat.
     */
    @Override
    public void removeVehicle() {
        // On the client, or once removed, the seat only detaches, without ejecting or discarding
        // again.
        if (this.level().isClientSide() || this.isRemoved()) {
            super.removeVehicle();
            return;
        }

        // Read before super.removeVehicle clears it, for the log and for the packet to the former
        // carrier.
        final var previousCarrier = this.getVehicle();
        if (previousCarrier != null) {
            KnightlyMaidConfig.verbose(LOGGER, "Seat leaves {} (carrier removal: {}), putting down {}", previousCarrier,
                    previousCarrier.getRemovalReason(), this.getPassengers());
        }

        // Whoever is ridden is put down with this.
        this.releasing = true;
        // releasing is already set, so isReleasing reports true while the maid is ejected.
        this.ejectPassengers();
        super.removeVehicle();

        // The seat is discarded only if it really left the carrier. Otherwise it stays riding.
        if (this.getVehicle() == null) {
            this.discard();

            // Tells the former carrier's client that the seat is gone.
            if (previousCarrier instanceof ServerPlayer player) {
                player.connection.send(new ClientboundSetPassengersPacket(player));
            }
        }
    }

    /**
     * A seat riding a player is not saved with them.
     */
    @Override
    public boolean saveAsPassenger(CompoundTag tag) {
        // A seat on any other carrier is saved with it when the default allows.
        return !(this.getVehicle() instanceof Player) && super.saveAsPassenger(tag);
    }

    /**
     * The seat takes no fall damage.
     */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {

    }

    /**
     * releasing is not saved, so a loaded seat starts out not releasing.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {

    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {

    }

    /**
     * The passenger is put down where the carrier would put its own.
     */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Without a carrier, the seat's own default is used.
        return this.getVehicle() != null
                ? this.getVehicle().getDismountLocationForPassenger(passenger)
                : super.getDismountLocationForPassenger(passenger);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        final var offset = super.getPassengerAttachmentPoint(passenger, dimensions, scale);
        // Model-specific part: YSM maids seem to need to be subtracted, unless if sat down
        if (passenger instanceof EntityMaid maid && maid.isYsmModel() && !maid.isMaidInSittingPose())
            return offset.subtract(Player.DEFAULT_VEHICLE_ATTACHMENT.scale(maid.getScale()));

        return offset;
    }

    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        final var boneOffset = this.getMountingBoneOffset(vehicle);

        // A passenger is placed at the riding position minus this point, so the seat lands at the
        // dragon's position plus the bone offset.
        return boneOffset == null
                ? super.getVehicleAttachmentPoint(vehicle)
                // Puts the seat on the dragon's mounting bone.
                : vehicle.getPassengerRidingPosition(this)
                .subtract(vehicle.position().add(boneOffset));
    }

    /**
     * The mounting bone offset of a rideable dragon, only known on the client.
     */
    private @Nullable Vec3 getMountingBoneOffset(Entity vehicle) {
        // Only on the client. On the server this is always null, so rideTick there uses the
        // configured offset.
        return this.level().isClientSide()
                && vehicle instanceof Player dragon && isRideableDragon(dragon)
                ? DragonCompat.getMountingBoneOffset(dragon)
                : null;
    }
}
