package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Stand-in for Mojang's codecs: turns plain Java values (Gson maps, lists, numbers, booleans,
 * CompoundTag contents) into objects and back. A value that does not fit throws.
 */
public interface Codec<A> {

    /**
     * A value of the wrong type throws ClassCastException here, where Mojang's codecs report the
     * failure as an error DataResult.
     */
    Codec<Boolean> BOOL = of(value -> (Boolean) value, value -> value);
    Codec<Float> FLOAT = of(value -> ((Number) value).floatValue(), value -> value);
    Codec<Double> DOUBLE = of(value -> ((Number) value).doubleValue(), value -> value);

    A decode(Object value);

    Object encode(A value);

    static <A> Codec<A> of(Function<Object, A> decoder, Function<A, Object> encoder) {
        return new Codec<>() {
            @Override
            public A decode(Object value) { return decoder.apply(value); }

            @Override
            public Object encode(A value) { return encoder.apply(value); }
        };
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) { return of(value -> to.apply(decode(value)), value -> encode(from.apply(value))); }

    default Codec<List<A>> listOf() {
        return of(value -> ((List<?>) value).stream().map(this::decode).toList(), list -> {
            List<Object> encoded = new ArrayList<>();
            list.forEach(element -> encoded.add(encode(element)));
            return encoded;
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(Map<String, Object> map) { return map.containsKey(name) ? Optional.of(Codec.this.decode(map.get(name))) : Optional.empty(); }

            @Override
            public void encode(Optional<A> value, Map<String, Object> map) { value.ifPresent(present -> map.put(name, Codec.this.encode(present))); }
        };
    }
}
