package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

/** Stand-in for Minecraft's memory kinds. */
public final class MemoryModuleType<U> {

    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<PositionTracker> LOOK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();

    private MemoryModuleType() {}
}
