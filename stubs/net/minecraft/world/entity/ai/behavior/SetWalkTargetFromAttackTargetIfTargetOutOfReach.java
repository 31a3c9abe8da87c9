package net.minecraft.world.entity.ai.behavior;

import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/**
 * Stand-in for Minecraft's melee chase: walks to the attack target while it is out of reach
 * (farther than two blocks, or out of sight).
 */
public final class SetWalkTargetFromAttackTargetIfTargetOutOfReach {

    /**
     * Reach is a fixed two blocks here, while Minecraft measures melee reach from both hitboxes
     * and sight from the mob's visible entities.
     */
    private static final double REACH = 2.0;

    private SetWalkTargetFromAttackTargetIfTargetOutOfReach() {}

    public static BehaviorControl<Mob> create(Function<LivingEntity, Float> speedModifier) {
        return new Behavior<>(ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.REGISTERED,
                MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT)) {
            @Override
            protected void start(ServerLevel level, Mob mob, long gameTime) {
                LivingEntity target = mob.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElseThrow();
                if (mob.closerThan(target, REACH) && mob.hasLineOfSight(target)) {
                    mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                } else {
                    BehaviorUtils.setWalkAndLookTargetMemories(mob, target, speedModifier.apply(mob), 0);
                }
            }
        };
    }
}
