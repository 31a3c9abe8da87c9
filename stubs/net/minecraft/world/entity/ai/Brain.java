package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Stand-in for Minecraft's brain: its memories, every kind of them registered. */
public class Brain<E extends LivingEntity> {

    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) this.memories.get(type)); }

    public <U> void setMemory(MemoryModuleType<U> type, U value) { this.memories.put(type, value); }

    public <U> void eraseMemory(MemoryModuleType<U> type) { this.memories.remove(type); }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        return switch (status) {
            // REGISTERED holds for every memory kind here, while Minecraft's brain holds it only
            // for kinds it was built with.
            case REGISTERED -> true;
            case VALUE_PRESENT -> this.memories.containsKey(type);
            case VALUE_ABSENT -> !this.memories.containsKey(type);
        };
    }
}
