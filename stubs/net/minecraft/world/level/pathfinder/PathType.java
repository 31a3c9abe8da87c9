package net.minecraft.world.level.pathfinder;

/** Stand-in for Minecraft's path node types. */
public enum PathType {
    BLOCKED,
    OPEN,
    WALKABLE,
    WATER
}
