// Plain stand-in of net.minecraft.core.Registry, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    @Nullable ResourceLocation m_7981_(T value);

    @Nullable T m_7745_(@Nullable ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Optional<T> m_6612_(@Nullable ResourceLocation id);

    Optional<ResourceKey<T>> m_7854_(T value);

    Holder<T> m_263177_(T value);

    Stream<T> m_123024_();

    Iterable<Holder<T>> m_206058_(TagKey<T> tag);

    /** getHolder */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
}
