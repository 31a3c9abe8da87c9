package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: an id within a registry. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registry,
                                            ResourceLocation location) { return new ResourceKey<>(registry.location(), location); }
}
