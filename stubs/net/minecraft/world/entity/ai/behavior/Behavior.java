package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/**
 * Stand-in for Minecraft's brain behavior: starts when its memory conditions and its own
 * conditions hold, and stops on the next tick unless it can still be used.
 */
public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {

    private final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    private Status status = Status.STOPPED;

    protected Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition) { this.entryCondition = entryCondition; }

    @Override
    public Status getStatus() { return this.status; }

    @Override
    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        for (var condition : this.entryCondition.entrySet()) {
            if (!entity.getBrain().checkMemory(condition.getKey(), condition.getValue())) { return false; }
        }
        if (!checkExtraStartConditions(level, entity)) { return false; }
        this.status = Status.RUNNING;
        start(level, entity, gameTime);
        return true;
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) { return true; }

    protected void start(ServerLevel level, E entity, long gameTime) {}

    protected boolean canStillUse(ServerLevel level, E entity, long gameTime) { return false; }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        // No tick runs while a behavior keeps going and no time limit applies here, unlike
        // Minecraft, which ticks it or stops it once its duration runs out.
        if (!canStillUse(level, entity, gameTime)) { doStop(level, entity, gameTime); }
    }

    @Override
    public final void doStop(ServerLevel level, E entity, long gameTime) { this.status = Status.STOPPED; }

    @Override
    public String debugString() { return getClass().getSimpleName(); }

    public enum Status {
        STOPPED,
        RUNNING
    }
}
