package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/** Stand-in for NeoForge's data attachment types: a default value and, for saved ones, a codec. */
public final class AttachmentType<T> {

    private final Supplier<T> defaultValue;
    @Nullable
    private final Codec<T> codec;

    private AttachmentType(Supplier<T> defaultValue, @Nullable Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public T createDefault() { return this.defaultValue.get(); }

    @Nullable
    public Codec<T> codec() { return this.codec; }

    public static final class Builder<T> {

        private final Supplier<T> defaultValue;
        private Codec<T> codec;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this.defaultValue, this.codec); }
    }
}
