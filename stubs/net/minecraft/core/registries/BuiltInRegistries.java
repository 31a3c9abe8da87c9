package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

/** Stand-in for Minecraft's built-in registries. */
public final class BuiltInRegistries {

    /**
     * Only the entity type registry exists here.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    private BuiltInRegistries() {}
}
