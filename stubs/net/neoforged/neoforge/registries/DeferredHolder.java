package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for NeoForge's deferred holder: a registry entry filled in at registration. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return this.id; }

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        // When unbound, NeoForge throws NullPointerException rather than IllegalStateException.
        if (this.value == null) { throw new IllegalStateException("Registry entry not present: " + this.id); }
        return this.value;
    }
}
