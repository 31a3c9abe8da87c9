package net.neoforged.fml.config;

/** Stand-in for NeoForge's config kinds. */
public final class ModConfig {

    private ModConfig() {}

    public enum Type {
        COMMON
    }
}
