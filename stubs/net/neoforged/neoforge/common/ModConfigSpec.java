package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for NeoForge's config spec. Once loaded from its file ({@code key = value} lines; the
 * defaults when there is none), it reads the file again whenever it has changed.
 */
public class ModConfigSpec {

    private final Map<String, String> values = new HashMap<>();
    private Path file;
    private String read;

    public boolean isLoaded() { return this.file != null; }

    public synchronized void load(Path file) {
        this.file = file;
        this.read = null;
    }

    synchronized String get(String key) {
        try {
            String content = Files.exists(this.file) ? Files.readString(this.file) : "";
            if (!content.equals(this.read)) {
                this.read = content;
                this.values.clear();
                for (String line : content.split("\n")) {
                    int equals = line.indexOf('=');
                    // Plain key=value lines, no TOML tables or quoting, unlike NeoForge's TOML
                    // files.
                    if (equals > 0 && !line.trim().startsWith("#")) { this.values.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim()); }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return this.values.get(key);
    }

    public static class Builder {

        private final List<BooleanValue> defined = new ArrayList<>();

        /**
         * Comments are dropped; NeoForge writes them into the file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder translation(String key) { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            this.defined.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            this.defined.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class BooleanValue implements BooleanSupplier {

        private final String path;
        private final boolean defaultValue;
        private ModConfigSpec spec;

        BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        @Override
        public boolean getAsBoolean() {
            String value = this.spec.get(this.path);
            // Text other than true reads as false; NeoForge resets an invalid value to its
            // default.
            return value == null ? this.defaultValue : Boolean.parseBoolean(value);
        }
    }
}
