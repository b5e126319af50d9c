// Plain stand-in of net.minecraft.core.Holder, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    Stream<TagKey<T>> m_203616_();

    default boolean m_203656_(TagKey<T> tag) {
        return m_203616_().anyMatch(tag::equals);
    }

    /** A registered value: its key and the tags that hold it come from its registry. */
    final class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        @Override public T m_203334_() { return value; }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public Stream<TagKey<T>> m_203616_() { return registry.tagsOf(key.m_135782_()); }
    }
}
