package net.minecraft.world.entity;

/** Stand-in for Minecraft's entity size. */
public record EntityDimensions(float width, float height) {}
