package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

import org.slf4j.Logger;

/**
 * Brings a driving maid's mount back to her owner, riding after the owner or teleporting the
 * mount near the owner when too far away.
 */
public class DriveMountToOwnerTask extends Behavior<EntityMaid> {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * How close the maid's walk target brings her to her owner.
     */
    private static final int STOP_DISTANCE = 3;

    public DriveMountToOwnerTask() {
        // Only requires the walk target memory to be registered; it may be empty.
        super(ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.REGISTERED));
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        final var owner = maid.getOwner();
        return MaidMounts.isDriving(maid)
                && !maid.isHomeModeEnable()
                && owner != null
                && owner.isAlive()
                && !owner.isSpectator()
                // Only in the owner's own level
                && owner.level() == level;
    }

    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        final var owner = maid.getOwner();
        // Only a Mob mount has navigation to stop and can be checked for a teleport spot.
        if (owner == null || !(maid.getControlledVehicle() instanceof Mob mount))
            return;

        // For example, a follow radius of 10 rides after the owner beyond 8 blocks and teleports
        // beyond 12. The cast truncates, so 10.9 acts like 10.
        final var startDistance = (int) MaidMounts.followRadius(maid) - 2;
        final var teleportDistance = startDistance + 4;

        if (maid.closerThan(owner, startDistance)) {
            // Close enough already.
            return;
        } else if (!maid.closerThan(owner, teleportDistance)) {
            // Too far to ride after, so the mount is teleported near the owner.
            if (teleportNear(mount, owner.blockPosition())) {
                // Stops the path to the old spot so it does not lead the mount away again.
                mount.getNavigation().stop();
                // Drops the old walk target so it is not followed after the teleport.
                maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                KnightlyMaidConfig.verbose(LOGGER,
                        "Teleported {} of maid {} to owner {}", mount, maid.getUUID(), owner.getScoreboardName());
            } else {
                KnightlyMaidConfig.verbose(LOGGER,
                        "No spot to teleport {} of maid {} to owner {}", mount, maid.getUUID(), owner.getScoreboardName());
            }
            return;
        }

        // Rides towards the owner at a gallop.
        if (!isWalkTarget(maid, owner)) {
            // Set only when not already following this owner, so an existing walk target is not
            // replaced on every start.
            BehaviorUtils.setWalkAndLookTargetMemories(maid, owner, MaidMounts.gallopSpeed(maid), STOP_DISTANCE);
        }
    }

    private static boolean isWalkTarget(EntityMaid maid, LivingEntity owner) {
        // True only for an entity walk target tracking this owner. Block targets or an empty
        // memory give false.
        return maid.getBrain().getMemory(MemoryModuleType.WALK_TARGET)
                .map(walkTarget -> walkTarget.getTarget() instanceof EntityTracker entityTracker
                        && entityTracker.getEntity().equals(owner))
                .orElse(false);
    }

    /**
     * Tries up to ten random spots around the target, at least two blocks off on one axis, and
     * teleports the mount to the first one it fits on.
     */
    static boolean teleportNear(Mob mount, BlockPos ownerPos) {
        // At most ten tries, so a crowded area gives up with false instead of looping.
        for (var i = 0; i < 10; i++) {
            final var dx = mount.getRandom().nextIntBetweenInclusive(-STOP_DISTANCE, STOP_DISTANCE);
            final var dz = mount.getRandom().nextIntBetweenInclusive(-STOP_DISTANCE, STOP_DISTANCE);
            // Skips the 3x3 blocks around the owner. Of the 49 offsets in the 7x7 square, 40
            // remain.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2)
                continue;

            // One block up or down allows for uneven ground.
            final var pos = ownerPos.offset(dx, mount.getRandom().nextIntBetweenInclusive(-1, 1), dz);
            if (canTeleportTo(mount, pos)) {
                // Centred on the block in X and Z, standing on its floor height.
                mount.teleportTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
                return true;
            }
        }
        return false;
    }

    private static boolean canTeleportTo(Mob mount, BlockPos pos) {
        // A walkable spot, not on leaves, with room for the mount
        return WalkNodeEvaluator.getPathTypeStatic(mount, pos) == PathType.WALKABLE
                && !(mount.level().getBlockState(pos.below()).getBlock() instanceof LeavesBlock)
                && mount.level().noCollision(mount, mount.getBoundingBox().move(pos.subtract(mount.blockPosition())));
    }
}
