package net.minecraft.core;

import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jetbrains.annotations.Nullable;

/** Stand-in for a registry holder, with NeoForge's data map lookup. */
public record Holder<T>(Registry<T> registry, T value) {

    @Nullable
    public <A> A getData(DataMapType<T, A> type) { return type.values().get(this.registry.getKey(this.value)); }
}
