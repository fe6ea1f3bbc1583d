// Stand-in for DataFixerUpper com.mojang.serialization.DataResult (the library cannot be had here).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;

public final class DataResult<R> {
    public record PartialResult<R>(String message) {}

    @Nullable private final R value;
    @Nullable private final String error;

    private DataResult(@Nullable R value, @Nullable String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<PartialResult<R>> error() { return error == null ? Optional.empty() : Optional.of(new PartialResult<>(error)); }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, error);
    }

    /**
     * On error this always gives empty. DataFixerUpper returns the partial result there when one
     * exists, and this stub never keeps one.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return result();
    }

    @Override
    public String toString() { return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error + "]"; }
}
