package net.minecraft.nbt;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft's compound tag: named plain values, nested tags and lists. */
public class CompoundTag implements Serializable {

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    /**
     * Takes any object, unlike Minecraft's, which stores only Tag values.
     */
    public Object put(String key, Object value) { return this.values.put(key, value); }

    public Object get(String key) { return this.values.get(key); }

    public boolean contains(String key) { return this.values.containsKey(key); }

    public Set<String> getAllKeys() { return this.values.keySet(); }

    public int size() { return this.values.size(); }

    public void putString(String key, String value) { put(key, value); }

    public String getString(String key) { return this.values.get(key) instanceof String value ? value : ""; }

    public void putDouble(String key, double value) { put(key, value); }

    public double getDouble(String key) { return this.values.get(key) instanceof Number value ? value.doubleValue() : 0; }

    public void putBoolean(String key, boolean value) { put(key, value); }

    public boolean getBoolean(String key) { return Boolean.TRUE.equals(this.values.get(key)); }

    /**
     * Kept as a string here; Minecraft stores four ints, and any string passes hasUUID below.
     */
    public void putUUID(String key, UUID value) { put(key, value.toString()); }

    public boolean hasUUID(String key) { return this.values.get(key) instanceof String; }

    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }

    public CompoundTag getCompound(String key) { return this.values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }

    @Override
    public String toString() { return this.values.toString(); }
}
