package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Stand-in for NeoForge's deferred register: entries are made and registered when the mod bus
 * posts the registry's {@link RegisterEvent}.
 */
public class DeferredRegister<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(this.namespace, name));
        // Holders compare by identity, so a repeated name adds a second entry here; NeoForge
        // rejects it with IllegalArgumentException.
        this.entries.put(holder, supplier);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistry().key().equals(this.key)) {
                Registry<T> registry = (Registry<T>) event.getRegistry();
                this.entries.forEach((holder, supplier) ->
                        ((DeferredHolder<T, T>) holder).bind(registry.register(holder.getId(), supplier.get())));
            }
        });
    }
}
