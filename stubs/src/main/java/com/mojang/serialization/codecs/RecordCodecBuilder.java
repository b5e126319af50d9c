// Plain stand-in of com.mojang.serialization.codecs.RecordCodecBuilder, written from the mod's calls.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field of a record codec (its name, codec and getter), or the whole record once applied. */
public final class RecordCodecBuilder<O, F> {
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    private final Function<Map<String, Object>, O> constructor;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.fields = List.of();
        this.field = field;
        this.getter = getter;
        this.constructor = null;
    }

    private RecordCodecBuilder(List<RecordCodecBuilder<O, ?>> fields, Function<Map<String, Object>, O> constructor) {
        this.fields = fields;
        this.field = null;
        this.getter = null;
        this.constructor = constructor;
    }

    /** A codec writing each field to a map by name and reading the record back through its constructor. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> rec = builder.apply(new Instance<>());
        // Works on plain maps, without DataFixerUpper's DynamicOps or DataResult.
        return Codec.of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (RecordCodecBuilder<O, ?> f : rec.fields) out.put(f.field.name(), f.encodeFrom(value));
            return out;
        }, data -> {
            @SuppressWarnings("unchecked") Map<String, Object> in = (Map<String, Object>) data;
            Map<String, Object> decoded = new LinkedHashMap<>();
            // A missing key gives the field codec null, not an error result.
            for (RecordCodecBuilder<O, ?> f : rec.fields) decoded.put(f.field.name(), f.field.codec().decode(in.get(f.field.name())));
            return rec.constructor.apply(decoded);
        });
    }

    private Object encodeFrom(O value) { return field.codec().encode(getter.apply(value)); }

    public static final class Instance<O> {
        /**
         * Only one-field groups exist, unlike DataFixerUpper's up to sixteen.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(f1); }
    }

    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> f1;

        P1(RecordCodecBuilder<O, T1> f1) { this.f1 = f1; }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> constructor) {
            return new RecordCodecBuilder<>(List.of(f1), m -> constructor.apply((T1) m.get(f1.field.name())));
        }
    }
}
