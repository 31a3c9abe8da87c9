package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's registries: ids to values and back. */
public class Registry<T> {

    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

    public ResourceKey<Registry<T>> key() { return this.key; }

    /**
     * Repeated ids or values overwrite here, whereas Minecraft's registries reject duplicates.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        this.byId.put(id, value);
        this.ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) { return this.byId.get(id); }

    public ResourceLocation getKey(T value) { return this.ids.get(value); }

    public Holder<T> wrapAsHolder(T value) { return new Holder<>(this, value); }
}
