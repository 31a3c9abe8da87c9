package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's entity renderer; with no renderer here, it lists what it would draw.
 */
public abstract class EntityRenderer<T extends Entity> {

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract List<String> render(T entity);
}
