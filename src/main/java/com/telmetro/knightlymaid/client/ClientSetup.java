/*
 * Runs only on the physical client. The mod event bus hands the renderer registration event to a
 * static handler that binds the dragon seat entity type.
 */
package com.telmetro.knightlymaid.client;

import com.telmetro.knightlymaid.KnightlyMaid;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

// Client-only registration; the dragon seat gets a renderer that draws nothing.
@EventBusSubscriber(modid = KnightlyMaid.MODID, value = Dist.CLIENT)
public class ClientSetup {
	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// NoopRenderer::new serves as the renderer factory, called with the renderer context.
		event.registerEntityRenderer(KnightlyMaid.DRAGON_SEAT.get(), NoopRenderer::new);
	}
}
