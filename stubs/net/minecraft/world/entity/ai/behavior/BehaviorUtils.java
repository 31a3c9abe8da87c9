package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

/** Stand-in for Minecraft's behavior helpers. */
public final class BehaviorUtils {

    private BehaviorUtils() {}

    public static void lookAtEntity(LivingEntity entity, LivingEntity target) { entity.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new EntityTracker(target, true)); }

    public static void setWalkAndLookTargetMemories(LivingEntity entity, Entity target, float speed,
                                                    int closeEnough) {
        entity.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(new EntityTracker(target, false), speed, closeEnough));
        entity.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new EntityTracker(target, true));
    }
}
