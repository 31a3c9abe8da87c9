/*
 * Decides which entities count as a mount a maid can drive, and derives values for mounted
 * behaviours: whether she is driving, how far she may range, and the speed modifier to move at.
 * gallopSpeed reads MountSettings first and falls back step by step to a neutral 1.0.
 */
package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;

import org.jetbrains.annotations.Nullable;

public final class MaidMounts {

    // Entity types a maid can drive. Baby mounts never count as driven.
    public static final TagKey<EntityType<?>> TAG = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath(KnightlyMaid.MODID, "maid_mounts"));

    // Lower bound of the follow radius while mounted.
    private static final float MIN_MOUNTED_RADIUS = 16.0F;

    private MaidMounts() {
    }

    public static boolean isMaidMount(@Nullable Entity entity) {
        // Passes only for a Mob of a tagged type that is adult and, if it is a SkeletonHorse, not
        // a trap; null fails at the first check.
        return entity instanceof Mob mount
                && mount.getType().is(TAG)
                && !mount.isBaby()
                // Skeleton trap horses don't count.
                && (!(mount instanceof SkeletonHorse skeleton) || !skeleton.isTrap());
    }

    public static boolean isDriving(EntityMaid maid) {
        // Uses the controlled vehicle, so riding as a passenger on something she doesn't steer
        // does not count.
        return isMaidMount(maid.getControlledVehicle());
    }

    public static float followRadius(EntityMaid maid) {
        // For example, a restrict radius of 8 gives 16, while 24 stays 24.
        return Math.max(maid.getRestrictRadius(), MIN_MOUNTED_RADIUS);
    }

    // The mount's configured speed modifier when present, else derived from its movement speed.
    public static float gallopSpeed(final LivingEntity maid) {
        if (maid.getControlledVehicle() instanceof LivingEntity mount) {
            final MountSettings settings = MountSettings.get(mount);
            if (settings != null && settings.speedModifier().isPresent()) {
                return settings.speedModifier().get();
            }
            final double speed = mount.getAttributeValue(Attributes.MOVEMENT_SPEED);
            if (speed > 0.0D) {
                // For example, a movement speed of 0.25 gives sqrt(0.98 / 0.25) = sqrt(3.92),
                // about 1.98; slower mounts get larger modifiers, and zero or negative speed falls
                // through to 1.0.
                return (float) Math.sqrt(0.98D / speed);
            }
        }
        return 1.0F;
    }
}
