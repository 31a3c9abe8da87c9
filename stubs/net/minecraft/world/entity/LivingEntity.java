package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Stand-in for Minecraft's living entity: health, damage (with NeoForge's damage and fall
 * events), attributes, a brain, sight, and being put down when leaving a vehicle.
 */
public abstract class LivingEntity extends Entity {

    public float yBodyRot;
    private float health = 20.0F;
    private final Brain<?> brain = new Brain<>();
    private final Map<Attribute, Double> attributes = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { this.health = (float) tag.getDouble("Health"); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putDouble("Health", this.health); }

    public float getHealth() { return this.health; }

    /**
     * Health is only kept from going below zero here, while Minecraft also caps it at the entity's
     * maximum health.
     */
    public void setHealth(float health) { this.health = Math.max(0.0F, health); }

    @Override
    public boolean isAlive() { return super.isAlive() && this.health > 0.0F; }

    public float getScale() { return 1.0F; }

    public boolean isBaby() { return false; }

    public Brain<?> getBrain() { return this.brain; }

    public double getAttributeValue(Attribute attribute) { return this.attributes.getOrDefault(attribute, attribute.defaultValue()); }

    public void setAttributeBaseValue(Attribute attribute, double value) { this.attributes.put(attribute, value); }

    /**
     * Damage is subtracted in full here, with no armor, resistance or invulnerability ticks,
     * unlike Minecraft.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive()
                || NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) { return false; }
        setHealth(this.health - amount);
        return true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingFallEvent(this)).isCanceled()) { return false; }
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    /**
     * Points are sampled a quarter block apart and tested for solid blocks here, while Minecraft
     * casts one ray against block collision shapes.
     */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.add(to.subtract(from).scale((double) i / steps));
            if (level().getBlockState(BlockPos.containing(point)).isSolid()) { return false; }
        }
        return true;
    }

    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && getVehicle() == null && !level().isClientSide()) {
            Vec3 location = vehicle.getDismountLocationForPassenger(this);
            teleportTo(location.x, location.y, location.z);
        }
    }
}
