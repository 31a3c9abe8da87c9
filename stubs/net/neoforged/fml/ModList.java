package net.neoforged.fml;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for NeoForge's list of loaded mods, filled by the host. */
public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    public static ModList get() { return INSTANCE; }

    public void add(String... modIds) { this.loaded.addAll(Set.of(modIds)); }

    public boolean isLoaded(String modId) { return this.loaded.contains(modId); }
}
