package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's mod container: loads the mod's configs from the config folder. */
public class ModContainer {

    private final String modId;
    private final Path configDir;

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { spec.load(this.configDir.resolve(this.modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")); }
}
