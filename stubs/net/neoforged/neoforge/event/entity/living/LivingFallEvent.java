package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for NeoForge's fall event; cancelling spares the fall damage. */
public class LivingFallEvent extends LivingEvent implements ICancellableEvent {

    public LivingFallEvent(LivingEntity entity) { super(entity); }
}
