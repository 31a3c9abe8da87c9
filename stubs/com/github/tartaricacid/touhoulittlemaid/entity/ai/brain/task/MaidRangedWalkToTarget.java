/*
 * Needs an attack target; on start, a ranged task that can see it erases her walk target,
 * otherwise she walks toward and looks at it.
 */
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Stand-in for Touhou Little Maid's ranged approach: walks to an attack target she cannot see. */
public final class MaidRangedWalkToTarget {

    private MaidRangedWalkToTarget() {}

    public static BehaviorControl<EntityMaid> create(Function<LivingEntity, Float> speedModifier) {
        return new Behavior<>(ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.REGISTERED,
                MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT)) {
            @Override
            protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
                LivingEntity target = maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElseThrow();
                if (maid.getTask() instanceof IRangedAttackTask task && task.canSee(maid, target)) {
                    maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                } else {
                    BehaviorUtils.setWalkAndLookTargetMemories(maid, target, speedModifier.apply(maid), 0);
                }
            }
        };
    }
}
