package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's saved data storage: one file per name in the world's data folder. */
public class DimensionDataStorage {

    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            this.cache.put(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = this.cache.get(name);
        Path file = this.dataFolder.resolve(name + ".dat");
        if (data == null && Files.exists(file)) {
            // Files hold a Java-serialized CompoundTag, not Minecraft's gzip-compressed NBT, and a
            // failed read throws here, where Minecraft logs the error and gives null.
            try (var in = new ObjectInputStream(Files.newInputStream(file))) { data = factory.deserializer().apply((CompoundTag) in.readObject(), REGISTRIES); } catch (IOException e) { throw new UncheckedIOException(e); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            this.cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        this.cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try {
                    Files.createDirectories(this.dataFolder);
                    try (var out = new ObjectOutputStream(Files.newOutputStream(this.dataFolder.resolve(name + ".dat")))) { out.writeObject(data.save(new CompoundTag(), REGISTRIES)); }
                } catch (IOException e) { throw new UncheckedIOException(e); }
                data.setDirty(false);
            }
        });
    }
}
