package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's registration event, posted on the mod bus once per registry. */
public class RegisterEvent extends Event {

    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }

    public Registry<?> getRegistry() { return this.registry; }
}
