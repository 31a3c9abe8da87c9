package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's walking path types: walkable is free space over a solid block. */
public final class WalkNodeEvaluator {

    private WalkNodeEvaluator() {}

    public static PathType getPathTypeStatic(Mob mob, BlockPos pos) {
        BlockState state = mob.level().getBlockState(pos);
        if (state.isSolid()) { return PathType.BLOCKED; }
        if (state.is(Blocks.WATER)) { return PathType.WATER; }
        return mob.level().getBlockState(pos.below()).isSolid() ? PathType.WALKABLE : PathType.OPEN;
    }
}
