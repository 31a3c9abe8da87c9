package net.minecraft.world.entity.ai.memory;

/** Stand-in for Minecraft's memory conditions. */
public enum MemoryStatus {
    VALUE_PRESENT,
    VALUE_ABSENT,
    REGISTERED
}
