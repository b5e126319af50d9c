// Plain stand-in of com.mojang.serialization.Codec, written from the mod's calls.
package com.mojang.serialization;

import java.util.function.Function;

/** A two-way conversion between a value and its plain data form (numbers, strings, maps). */
public interface Codec<A> {
    Codec<Integer> INT = of(a -> a, o -> ((Number) o).intValue());

    Object encode(A value);

    /**
     * Throws on bad data, where the real Codec returns a DataResult.
     */
    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }

            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
