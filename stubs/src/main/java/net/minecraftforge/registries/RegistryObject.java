// Plain stand-in of net.minecraftforge.registries.RegistryObject, written from the mod's calls.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A handle on a deferred entry: empty until its register's RegisterEvent has run. */
public final class RegistryObject<T> implements Supplier<T> {
    /**
     * Compared by identity; Forge's compares by id.
     */
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void fill(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }

    public boolean isPresent() { return value != null; }

    public Optional<T> getOptional() { return Optional.ofNullable(value); }
}
