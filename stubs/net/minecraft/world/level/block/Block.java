package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's blocks: solid or not. */
public class Block {

    private final boolean solid;
    /**
     * Only one state per block, unlike Minecraft.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return this.solid; }

    public BlockState defaultBlockState() { return this.defaultState; }
}
