package net.minecraft.world.entity;

/** Stand-in for Minecraft's spawn categories. */
public enum MobCategory {
    MISC,
    CREATURE,
    MONSTER
}
