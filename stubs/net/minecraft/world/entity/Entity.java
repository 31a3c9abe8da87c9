package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's entity: position, riding (with NeoForge's mount events), removal,
 * dimension change, saving, and NeoForge's data attachments.
 */
public abstract class Entity {

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private RemovalReason removalReason;
    private boolean shiftKeyDown;
    private final RandomSource random = RandomSource.create();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData(new SynchedEntityData.Builder());
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return this.type; }

    public Level level() { return this.level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return this.uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public String getStringUUID() { return this.uuid.toString(); }

    public String getScoreboardName() { return getStringUUID(); }

    public RandomSource getRandom() { return this.random; }


    public double getX() { return this.x; }

    public double getY() { return this.y; }

    public double getZ() { return this.z; }

    public Vec3 position() { return new Vec3(this.x, this.y, this.z); }

    public BlockPos blockPosition() { return BlockPos.containing(this.x, this.y, this.z); }

    public float getYRot() { return this.yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return this.xRot; }

    /**
     * Only stores the coordinates; Minecraft also updates the stored bounding box and block
     * position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 position) { setPos(position.x, position.y, position.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void moveTo(Vec3 position, float yRot, float xRot) { moveTo(position.x, position.y, position.z, yRot, xRot); }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        for (Entity passenger : this.passengers) {
            positionRider(passenger);
            passenger.teleportTo(passenger.x, passenger.y, passenger.z);
        }
    }

    public EntityDimensions getDimensions() { return this.type.getDimensions(); }

    public AABB getBoundingBox() {
        EntityDimensions size = getDimensions();
        return new AABB(this.x - size.width() / 2, this.y, this.z - size.width() / 2,
                this.x + size.width() / 2, this.y + size.height(), this.z + size.width() / 2);
    }

    public double getEyeY() { return this.y + getDimensions().height() * 0.85; }

    /**
     * Worked out on each call from the block 0.001 below the feet; Minecraft keeps a flag set by
     * movement.
     */
    public boolean onGround() { return this.vehicle == null && this.level.getBlockState(BlockPos.containing(this.x, this.y - 1.0E-3, this.z)).isSolid(); }

    /**
     * Only water counts, judged by the block at eye height; Minecraft checks fluid state tags.
     */
    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return fluid.equals(FluidTags.WATER)
                && this.level.getBlockState(BlockPos.containing(this.x, getEyeY(), this.z)).is(Blocks.WATER);
    }

    public double distanceToSqr(Vec3 position) {
        double dx = this.x - position.x;
        double dy = this.y - position.y;
        double dz = this.z - position.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public boolean closerThan(Entity other, double distance) { return distanceToSqr(other) < distance * distance; }

    public boolean isShiftKeyDown() { return this.shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean isSpectator() { return false; }

    /**
     * Empty here; Minecraft's tick runs the base tick (fire, air, portals).
     */
    public void tick() {}

    public void rideTick() {
        tick();
        if (this.vehicle != null) { this.vehicle.positionRider(this); }
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Does not pass the fall on to passengers, unlike Minecraft's base method.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }


    @Nullable
    public Entity getVehicle() { return this.vehicle; }

    public boolean isPassenger() { return this.vehicle != null; }

    public List<Entity> getPassengers() { return List.copyOf(this.passengers); }

    @Nullable
    public Entity getFirstPassenger() { return this.passengers.isEmpty() ? null : this.passengers.get(0); }

    public boolean hasPassenger(Entity passenger) { return this.passengers.contains(passenger); }

    protected boolean canAddPassenger(Entity passenger) { return this.passengers.isEmpty(); }

    @Nullable
    public LivingEntity getControllingPassenger() { return null; }

    @Nullable
    public Entity getControlledVehicle() { return this.vehicle != null && this.vehicle.getControllingPassenger() == this ? this.vehicle : null; }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || !vehicle.canAddPassenger(this)) { return false; }
        for (Entity entity = vehicle; entity != null; entity = entity.vehicle) {
            if (entity == this) { return false; }
        }
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, this.level, true)).isCanceled()) { return false; }
        if (isPassenger()) {
            stopRiding();
            if (isPassenger()) { return false; }
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void removeVehicle() {
        if (this.vehicle != null) {
            Entity old = this.vehicle;
            if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, old, this.level, false)).isCanceled()) { return; }
            this.vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void stopRiding() { removeVehicle(); }

    public void ejectPassengers() {
        for (int i = this.passengers.size() - 1; i >= 0; i--) { this.passengers.get(i).stopRiding(); }
    }

    public void unRide() {
        ejectPassengers();
        stopRiding();
    }

    public void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) {
            Vec3 riding = getPassengerRidingPosition(passenger);
            Vec3 attachment = passenger.getVehicleAttachmentPoint(this);
            passenger.setPos(riding.subtract(attachment));
        }
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) { return position().add(getPassengerAttachmentPoint(passenger, getDimensions(), 1.0F)); }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) { return new Vec3(0, dimensions.height() * scale, 0); }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(this.x, getBoundingBox().maxY(), this.z); }


    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return this.removalReason != null; }

    @Nullable
    public RemovalReason getRemovalReason() { return this.removalReason; }

    public void discard() { setRemoved(RemovalReason.DISCARDED); }

    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) { this.removalReason = reason; }
        if (reason.shouldDestroy()) { stopRiding(); }
        getPassengers().forEach(Entity::stopRiding);
        this.level.removeEntity(this);
    }

    public void onRemovedFromLevel() {}

    @Nullable
    public Entity changeDimension(ServerLevel destination) {
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.dimension())).isCanceled()) { return null; }
        unRide();
        // The copy keeps the old coordinates; no portal or target position is worked out as in
        // Minecraft.
        Entity copy = this.type.create(destination);
        copy.restoreFrom(this);
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        return destination.addFreshEntity(copy) ? copy : null;
    }


    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) { return (T) this.attachments.computeIfAbsent(type.get(), AttachmentType::createDefault); }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) { this.attachments.put(type.get(), value); }

    public <T> void removeData(Supplier<AttachmentType<T>> type) { this.attachments.remove(type.get()); }


    public boolean saveAsPassenger(CompoundTag tag) {
        if (this.removalReason != null && !this.removalReason.shouldSave() || !this.type.canSerialize()) { return false; }
        tag.putString("id", EntityType.getKey(this.type).toString());
        saveWithoutId(tag);
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only position, rotation, UUID, attachments and passengers are written, as plain Java
        // values; Minecraft saves many more fields as Tag objects.
        tag.put("Pos", List.of(this.x, this.y, this.z));
        tag.put("Rotation", List.of(this.yRot, this.xRot));
        tag.putUUID("UUID", this.uuid);
        CompoundTag attachments = new CompoundTag();
        this.attachments.forEach((type, value) -> {
            if (type.codec() != null) { attachments.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((AttachmentType) type).codec().encode(value)); }
        });
        tag.put("neoforge:attachments", attachments);
        // Passengers go in a compound keyed 0, 1, 2 here; Minecraft writes a list.
        CompoundTag passengerTags = new CompoundTag();
        for (Entity passenger : this.passengers) {
            CompoundTag passengerTag = new CompoundTag();
            if (passenger.saveAsPassenger(passengerTag)) { passengerTags.put(String.valueOf(passengerTags.size()), passengerTag); }
        }
        if (passengerTags.size() > 0) { tag.put("Passengers", passengerTags); }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // A tag without Pos, Rotation or UUID throws here; Minecraft falls back to zeros and keeps
        // the current UUID.
        List<?> pos = (List<?>) tag.get("Pos");
        List<?> rotation = (List<?>) tag.get("Rotation");
        moveTo(((Number) pos.get(0)).doubleValue(), ((Number) pos.get(1)).doubleValue(), ((Number) pos.get(2)).doubleValue(),
                ((Number) rotation.get(0)).floatValue(), ((Number) rotation.get(1)).floatValue());
        this.uuid = tag.getUUID("UUID");
        CompoundTag attachments = tag.getCompound("neoforge:attachments");
        for (String key : attachments.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(net.minecraft.resources.ResourceLocation.parse(key));
            if (type != null && type.codec() != null) { this.attachments.put(type, type.codec().decode(attachments.get(key))); }
        }
        readAdditionalSaveData(tag);
    }

    public void restoreFrom(Entity entity) { load(entity.saveWithoutId(new CompoundTag())); }

    @Override
    public String toString() {
        // The format differs from Minecraft's, which also shows the name and entity id.
        return getClass().getSimpleName() + "[" + (BuiltInRegistries.ENTITY_TYPE.getKey(this.type) == null ? "?" : this.type.toShortString())
                + ", l='" + this.level.dimension().location() + "', x=" + Math.round(this.x * 100) / 100.0
                + ", y=" + Math.round(this.y * 100) / 100.0 + ", z=" + Math.round(this.z * 100) / 100.0 + "]";
    }

    /**
     * Only three reasons; Minecraft also has KILLED and UNLOADED_WITH_PLAYER.
     */
    public enum RemovalReason {
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return this.destroy; }

        public boolean shouldSave() { return this.save; }
    }
}
