package net.minecraft.world.item;

/** Stand-in for Minecraft's items. */
public record Item(String name) {}
