package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's renderer factory. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> create(Context context);

    /**
     * Empty here; Minecraft's context carries renderers and models.
     */
    class Context {}
}
