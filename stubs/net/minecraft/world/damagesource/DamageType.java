package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's damage types; only named through keys here. */
public final class DamageType {}
