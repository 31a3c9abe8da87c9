package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for Mojang's RecordCodecBuilder: a record codec made of fields with getters. */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {

        /**
         * Only groups of two fields exist here, where Mojang's builder can group up to sixteen.
         */
        public <F1, F2> Group2<O, F1, F2> group(RecordCodecBuilder<O, F1> first,
                                                 RecordCodecBuilder<O, F2> second) { return new Group2<>(first, second); }
    }

    public record Group2<O, F1, F2>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {

        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return Codec.of(value -> {
                var map = (Map<String, Object>) value;
                return constructor.apply(this.first.field.decode(map), this.second.field.decode(map));
            }, object -> {
                Map<String, Object> map = new LinkedHashMap<>();
                this.first.field.encode(this.first.getter.apply(object), map);
                this.second.field.encode(this.second.getter.apply(object), map);
                return map;
            });
        }
    }
}
