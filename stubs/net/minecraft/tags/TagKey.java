package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's tags. A registry tag's members are read from
 * {@code data/<ns>/tags/<registry>/<path>.json} in every classpath root (each a datapack).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {

    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    /**
     * Read once per tag and cached for the run; Minecraft rebinds tags on each data reload.
     */
    public boolean contains(ResourceLocation id) { return MEMBERS.computeIfAbsent(this, TagKey::read).contains(id); }

    private static Set<ResourceLocation> read(TagKey<?> tag) {
        Set<ResourceLocation> members = new HashSet<>();
        String path = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath()
                + "/" + tag.location.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(path))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Files are merged; 'replace' and '#'-prefixed tag entries are not handled,
                    // and object entries throw.
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) { members.add(ResourceLocation.parse(value.getAsString())); }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return members;
    }
}
