package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;

/**
 * Kiting for mounted maids with a ranged task: retreats from a target that comes too close,
 * circles it otherwise, and closes in when it is out of sight. Waypoints stay within her home
 * area or near her owner.
 */
public class MountedKiteTask extends Behavior<EntityMaid> {

    /** Maid Spell's melee task, which is not kited with. */
    private static final ResourceLocation SPELL_MELEE =
            ResourceLocation.fromNamespaceAndPath("maidspell", "spell_combat_melee");

    /** A target closer than this makes her retreat. */
    private static final double MIN_DISTANCE = 6D;

    /** Distance from the target of a retreat waypoint. */
    private static final double RETREAT_DISTANCE = 10D;

    /** Circling step: 25 degrees around the target per move. */
    private static final float CIRCLE_STEP = 0.43633232F;

    /** Angles tried when retreating from a target; 0 is the direct away direction. */
    private static final float[] RETREAT_ANGLES = {
            0.0F, 0.7853982F, -0.7853982F, 1.5707964F,
            -1.5707964F, 2.3561945F, -2.3561945F
    };

    /** Ticks between waypoint choices. */
    private static final int WAYPOINT_INTERVAL = 10;

    /** Which way the circling turns. */
    private boolean clockwise;

    /** Game time at which the circling direction is picked again. */
    private long nextDirectionSwitch;

    /** Game time of the next kite/circle move. */
    private long nextWaypoint;

    /**
     * Runs only with an attack target remembered; walk and look targets just need to be
     * registered.
     */
    public MountedKiteTask() {
        super(ImmutableMap.of(
                MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT,
                MemoryModuleType.WALK_TARGET, MemoryStatus.REGISTERED,
                MemoryModuleType.LOOK_TARGET, MemoryStatus.REGISTERED
        ));
    }

    /** Whether the maid's task is a ranged attack task other than Maid Spell's melee task. */
    public static boolean canKite(EntityMaid maid) {
        return maid.getTask() instanceof IRangedAttackTask
                && !SPELL_MELEE.equals(maid.getTask().getUid());
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        // Waits for nextWaypoint and a living target, so moves are chosen at most every 10 ticks.
        return level.getGameTime() >= nextWaypoint
                && maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET)
                .filter(LivingEntity::isAlive).isPresent();
    }

    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        LivingEntity target = maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElse(null);
        if (target == null || !(maid.getTask() instanceof IRangedAttackTask task)) {
            return;
        }
        // Set before any check below, so even a round that finds no waypoint waits the full
        // interval.
        nextWaypoint = gameTime + WAYPOINT_INTERVAL;
        BehaviorUtils.lookAtEntity(maid, target);
        float speed = MaidMounts.gallopSpeed(maid);

        if (!task.canSee(maid, target)) {
            // No line of sight: close in on the target.
            maid.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(target, speed, 6));
            return;
        }

        Vec3 away = new Vec3(maid.getX() - target.getX(), 0D, maid.getZ() - target.getZ());
        double distance = away.length();
        // When she stands on the target's spot, a fixed direction avoids dividing by zero.
        Vec3 direction = distance > 0.001D ? away.scale(1D / distance) : new Vec3(1D, 0D, 0D);
        if (distance < MIN_DISTANCE) {
            // Too close: retreat, trying angles further and further off the direct way.
            for (float angle : RETREAT_ANGLES) {
                // Waypoints are 10 blocks from the target, not from her: at 4 blocks off, the
                // direct one is 6 blocks further out.
                if (tryWaypoint(maid, target.position().add(direction.yRot(angle)
                        .scale(RETREAT_DISTANCE)), speed)) {
                    return;
                }
            }
        } else {
            // Circling: keep the distance and walk around the target.
            if (gameTime >= nextDirectionSwitch) {
                clockwise = maid.getRandom().nextBoolean();
                // nextInt(21) gives 0 to 20, so the side is picked again every 20 to 40 ticks.
                nextDirectionSwitch = gameTime + 20L + maid.getRandom().nextInt(21);
            }
            // If the preferred side is out of reach, try the other one.
            for (boolean isClockwise : new boolean[]{clockwise, !clockwise}) {
                // The waypoint keeps her current distance, turned 25 degrees around the target. At
                // 10 blocks that is a step of about 4.3 blocks.
                Vec3 waypoint = target.position().add(
                        direction.yRot(isClockwise ? -CIRCLE_STEP : CIRCLE_STEP).scale(distance));
                if (tryWaypoint(maid, waypoint, speed)) {
                    // The side that worked becomes the preferred one.
                    clockwise = isClockwise;
                    return;
                }
            }
        }

        // No waypoint within the leash: head back to her home or her owner.
        LivingEntity owner = maid.getOwner();
        // Reached only when every tried waypoint was outside the leash.
        if (maid.hasRestriction()) {
            maid.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(maid.getRestrictCenter(), speed, 3));
        } else if (owner != null && owner.level() == maid.level()) {
            maid.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(owner, speed, 3));
        }
    }

    /** Sets the waypoint as walk target if it is within the leash, and tells whether it was. */
    private static boolean tryWaypoint(EntityMaid maid, Vec3 waypoint, float speed) {
        boolean isWithinLeash = isWithinLeash(maid, waypoint);
        if (isWithinLeash) {
            maid.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(waypoint, speed, 1));
        }
        return isWithinLeash;
    }

    /**
     * Within her home area while home-based, otherwise less than the follow radius minus
     * 2 blocks from her owner.
     */
    private static boolean isWithinLeash(EntityMaid maid, Vec3 waypoint) {
        if (maid.hasRestriction()) {
            return maid.isWithinRestriction(BlockPos.containing(waypoint));
        }
        LivingEntity owner = maid.getOwner();
        if (owner == null || owner.level() != maid.level()) {
            // No owner nearby to measure from: any waypoint will do.
            return true;
        }
        // Measured horizontally. With a follow radius of 16, waypoints must be under 14 blocks
        // from the owner.
        double radius = MaidMounts.followRadius(maid) - 2F;
        double x = owner.getX() - waypoint.x;
        double z = owner.getZ() - waypoint.z;
        return x * x + z * z < radius * radius;
    }
}
