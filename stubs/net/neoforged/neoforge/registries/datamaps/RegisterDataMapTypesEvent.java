package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's event, posted on the mod bus, in which data map types are registered.
 */
public class RegisterDataMapTypesEvent extends Event {

    public void register(DataMapType<?, ?> type) { type.markRegistered(); }
}
