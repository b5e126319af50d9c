// Plain stand-in of net.minecraftforge.common.util.LazyOptional, written from the mod's calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A capability value made on first use, or nothing. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /**
     * Not synchronized, unlike Forge's, which resolves under a lock.
     */
    private T resolve() {
        if (value == null && supplier != null) value = supplier.get();
        return value;
    }

    /**
     * With no invalidate() here, a non-empty instance stays present for good, unlike Forge's.
     */
    public boolean isPresent() { return supplier != null; }

    public void ifPresent(Consumer<? super T> c) { if (isPresent()) c.accept(resolve()); }

    public <U> Optional<U> map(Function<? super T, ? extends U> f) { return isPresent() ? Optional.ofNullable(f.apply(resolve())) : Optional.empty(); }

    public T orElse(T other) { return isPresent() ? resolve() : other; }

    public Optional<T> resolveOptional() { return Optional.ofNullable(isPresent() ? resolve() : null); }
}
