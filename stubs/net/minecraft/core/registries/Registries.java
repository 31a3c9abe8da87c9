package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** Stand-in for Minecraft's registry keys. */
public final class Registries {

    /**
     * Only this key is declared; other registries are named through root.
     */
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = root("entity_type");

    private Registries() {}

    public static <T> ResourceKey<Registry<T>> root(String name) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"),
                ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
