package net.minecraft.world.level.block;

/** Stand-in for Minecraft's leaves. */
public class LeavesBlock extends Block {

    public LeavesBlock() { super(true); }
}
