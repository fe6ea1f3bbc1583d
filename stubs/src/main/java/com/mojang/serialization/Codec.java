// Stand-in for DataFixerUpper com.mojang.serialization.Codec (the library cannot be had here).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<Integer> INT = Codec.<Number>numeric().xmap(Number::intValue, i -> i);
    Codec<Float> FLOAT = Codec.<Number>numeric().xmap(Number::floatValue, i -> i);
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) { return DataResult.success(ops.createBoolean(value)); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
    };

    private static <N extends Number> Codec<Number> numeric() {
        return new Codec<>() {
            public <T> DataResult<Number> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input); }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Number value) { return DataResult.success(ops.createNumeric(value)); }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a)); }

            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return ((DataResult<A>) from.apply(value)).flatMap(a -> self.encodeStart(ops, a));
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = self.parse(ops, t);
                        // This stub fails the whole list at the first bad element with no partial
                        // result. DataFixerUpper's list codec keeps going and returns the elements
                        // it could read as a partial result alongside the error.
                        if (r.error().isPresent()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.result().orElse(null));
                    }
                    return DataResult.success(out);
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.error().isPresent()) return r;
                    out.add(r.result().orElse(null));
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encodeStart(ops, value).map(t -> { prefix.put(name, t); return prefix; });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> prefix) {
                if (value.isEmpty()) return DataResult.success(prefix);
                return self.encodeStart(ops, value.get()).map(t -> { prefix.put(name, t); return prefix; });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    // Reads the "typeKey" entry with this codec, picks the element codec from it and decodes the whole map with it.
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T t = map.get(typeKey);
                    if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                    // DataFixerUpper's dispatch reads only map-codec elements from the whole map
                    // and takes any other element from a "value" key, wrapping it the same way on
                    // encode. This stub always uses the whole map, so a non-map element codec
                    // fails in both directions.
                    return self.parse(ops, t).flatMap(a -> codec.apply(a).parse(ops, input).map(e -> (E) e));
                });
            }

            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) {
                A a = type.apply(value);
                return ((Codec<E>) codec.apply(a)).encodeStart(ops, value).flatMap(t -> ops.getMap(t).flatMap(map ->
                        self.encodeStart(ops, a).map(ta -> {
                            Map<String, T> out = new java.util.LinkedHashMap<>();
                            out.put(typeKey, ta);
                            out.putAll(map);
                            return ops.createMap(out);
                        })));
            }
        };
    }
}
