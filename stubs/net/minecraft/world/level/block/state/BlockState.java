package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's block states: the block alone. */
public record BlockState(Block getBlock) {

    public boolean is(Block block) { return this.getBlock == block; }

    public boolean isSolid() { return this.getBlock.isSolid(); }
}
