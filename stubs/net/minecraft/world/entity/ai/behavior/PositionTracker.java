package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's position tracker. */
public interface PositionTracker {

    Vec3 currentPosition();
}
