package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's renderer that draws nothing. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {

    public NoopRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public List<String> render(T entity) { return List.of(); }
}
