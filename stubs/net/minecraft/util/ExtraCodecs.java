package net.minecraft.util;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's extra codecs. */
public final class ExtraCodecs {

    public static final Codec<Float> POSITIVE_FLOAT = Codec.FLOAT.xmap(value -> {
        // Throws, where Minecraft's codec returns an error result.
        if (value <= 0.0F) { throw new IllegalArgumentException("Value must be positive: " + value); }
        return value;
    }, value -> value);

    private ExtraCodecs() {}
}
