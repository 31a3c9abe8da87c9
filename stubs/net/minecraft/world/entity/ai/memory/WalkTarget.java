package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's walk target: where to go, how fast, and how close is close enough. */
public record WalkTarget(PositionTracker getTarget, float getSpeedModifier, int getCloseEnoughDist) {

    public WalkTarget(Entity entity, float speed, int closeEnough) { this(new EntityTracker(entity, false), speed, closeEnough); }

    /**
     * Block bottom here; Minecraft aims at its center.
     */
    public WalkTarget(BlockPos pos, float speed, int closeEnough) { this(new BlockPosTracker(new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5)), speed, closeEnough); }

    /**
     * Exact here; Minecraft snaps to the block center.
     */
    public WalkTarget(Vec3 position, float speed, int closeEnough) { this(new BlockPosTracker(position), speed, closeEnough); }
}
