package net.minecraft.world.level.material;

/** Stand-in for Minecraft's fluids; only named through tags here. */
public class Fluid {}
