package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's tracker of a fixed position. */
public record BlockPosTracker(Vec3 currentPosition) implements PositionTracker {}
