package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's client renderer events, posted on the mod bus. */
public abstract class EntityRenderersEvent extends Event {

    public static class RegisterRenderers extends EntityRenderersEvent {

        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();

        /**
         * Only kept in this map; NeoForge's event passes providers to Minecraft's renderer table.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                              EntityRendererProvider<T> provider) { this.renderers.put(type, provider); }

        public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() { return this.renderers; }
    }
}
