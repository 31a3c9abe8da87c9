package net.neoforged.neoforge.registries.datamaps;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Stand-in for NeoForge's data map types. Once registered, a map's entries are read from
 * {@code data/<ns>/data_maps/<registry>/<path>.json} in every classpath root (each a datapack),
 * each decoded with the type's codec; an entry that fails is logged and skipped.
 */
public class DataMapType<R, T> {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final ResourceLocation id;
    private final ResourceKey<Registry<R>> registryKey;
    private final Codec<T> codec;
    private boolean registered;
    private Map<ResourceLocation, T> values;

    private DataMapType(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        this.id = id;
        this.registryKey = registryKey;
        this.codec = codec;
    }

    public static <R, T> Builder<R, T> builder(ResourceLocation id, ResourceKey<Registry<R>> registry,
                                               Codec<T> codec) { return new Builder<>(new DataMapType<>(id, registry, codec)); }

    public ResourceLocation id() { return this.id; }

    void markRegistered() { this.registered = true; }

    public synchronized Map<ResourceLocation, T> values() {
        if (!this.registered) { return Map.of(); }
        // Read once and kept, whereas NeoForge reloads data maps with datapacks.
        if (this.values == null) { this.values = read(); }
        return this.values;
    }

    private Map<ResourceLocation, T> read() {
        Map<ResourceLocation, T> read = new HashMap<>();
        String path = "data/" + this.id.getNamespace() + "/data_maps/" + this.registryKey.location().getPath()
                + "/" + this.id.getPath() + ".json";
        try {
            for (URL url : Collections.list(DataMapType.class.getClassLoader().getResources(path))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    var entries = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("values");
                    // NeoForge's replace and remove fields and object-wrapped values are not
                    // handled here.
                    for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                        try {
                            read.put(ResourceLocation.parse(entry.getKey()),
                                    this.codec.decode(new Gson().fromJson(entry.getValue(), Object.class)));
                        } catch (RuntimeException e) {
                            LOGGER.error("Skipped data map {} entry {} in {}: {}", this.id, entry.getKey(), url, e.toString());
                        }
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return read;
    }

    public static final class Builder<R, T> {

        private final DataMapType<R, T> type;

        private Builder(DataMapType<R, T> type) { this.type = type; }

        /**
         * Both arguments are ignored; NeoForge uses them to sync the map to clients and require it
         * there.
         */
        public Builder<R, T> synced(Codec<T> networkCodec, boolean mandatory) { return this; }

        public DataMapType<R, T> build() { return this.type; }
    }
}
