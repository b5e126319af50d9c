// Plain stand-in of net.minecraft.core.MappedRegistry, written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * One registry: ids to values in registration order, values back to ids, and the tags that the
 * data pack gives (tag id to member ids, nested tags already resolved). Vanilla's and Forge's
 * views of a registry are this one object. A defaulted registry (blocks and items: air) answers an
 * unknown id with its default value, as the game's does; only getOptional tells the id is missing.
 */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new LinkedHashMap<>();
    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @SuppressWarnings("unchecked")
    public <V extends T> V register(ResourceLocation id, V value) {
        // Nothing is frozen in this stub, so registering succeeds at any time; the game's registry
        // refuses new entries once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        holders.put(id, new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value));
        return value;
    }

    /** Replaces the tags of this registry with those a reload read. */
    public void setTags(Map<ResourceLocation, Set<ResourceLocation>> loaded) {
        tags.clear();
        tags.putAll(loaded);
    }

    public Stream<TagKey<T>> tagsOf(ResourceLocation id) {
        List<TagKey<T>> out = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Set<ResourceLocation>> e : tags.entrySet()) {
            if (e.getValue().contains(id)) out.add(TagKey.m_203882_(key, e.getKey()));
        }
        return out.stream();
    }

    public boolean isInTag(T value, TagKey<T> tag) {
        ResourceLocation id = byValue.get(value);
        Set<ResourceLocation> members = tags.get(tag.f_203868_());
        return id != null && members != null && members.contains(id);
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    /**
     * An unregistered value gives null even in a defaulted registry, whereas the game's defaulted
     * registry answers with its default id.
     */
    @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(id == null ? null : byId.get(id)); }

    @Override public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id));
    }

    @Override public Holder<T> m_263177_(T value) {
        ResourceLocation id = byValue.get(value);
        // Throws for an unregistered value, where the game's registry wraps it as a direct holder.
        if (id == null) throw new IllegalStateException("Unregistered value in " + key.m_135782_() + ": " + value);
        return holders.get(id);
    }

    @Override public Stream<T> m_123024_() { return byId.values().stream(); }

    @Override public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        List<Holder<T>> out = new ArrayList<>();
        for (ResourceLocation id : tags.getOrDefault(tag.f_203868_(), Set.of())) {
            if (holders.containsKey(id)) out.add(holders.get(id));
        }
        return out;
    }

    /**
     * Looks up by the key's location alone and ignores the key's registry, unlike the game's
     * registry, which matches the whole key.
     */
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return Optional.ofNullable(holders.get(key.m_135782_())); }

    @Override public Iterator<T> iterator() { return byId.values().iterator(); }

    // --- Forge's view -----------------------------------------------------------------------
    @Override public ResourceLocation getKey(T value) { return m_7981_(value); }

    @Override public T getValue(ResourceLocation id) { return m_7745_(id); }

    @Override public boolean containsKey(ResourceLocation id) { return m_7804_(id); }

    @Override public Collection<T> getValues() { return byId.values(); }

    @Override public Set<ResourceLocation> getKeys() { return new LinkedHashSet<>(byId.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> getEntries() {
        Map<ResourceKey<T>, T> out = new LinkedHashMap<>();
        byId.forEach((id, v) -> out.put(ResourceKey.m_135785_(key, id), v));
        return out.entrySet();
    }

    @Override public ResourceKey<? extends Registry<T>> getRegistryKey() { return key; }
}
