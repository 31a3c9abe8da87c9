package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/** Stand-in for Mojang's MapCodec: reads and writes one field of a map. */
public interface MapCodec<A> {

    A decode(Map<String, Object> map);

    void encode(A value, Map<String, Object> map);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
