package com.prirevo.exthaum.alchemy;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;

/**
 * The aspect store of crucibles and alembics. A plain value type — no capability, no block,
 * no tile — convertible to and from {@link com.prirevo.exthaum.data.AspectAmounts}.
 */
public final class Essentia {
    // Insertion-ordered: kinds keep the order in which they first arrived.
    private final LinkedHashMap<Aspect, Integer> contents = new LinkedHashMap<>();

    /**
     * Sum over all kinds: earth 3 and fire 2 give 5, with kindCount 2.
     */
    public int visSize() {
        int total = 0;
        for (int n : contents.values()) total += n;
        return total;
    }

    public int kindCount() {
        return contents.size();
    }

    public boolean isEmpty() {
        return contents.isEmpty();
    }

    public int get(Aspect aspect) {
        Integer n = contents.get(aspect);
        return n == null ? 0 : n;
    }

    /** Read-only view for rendering and snapshots. */
    public Map<Aspect, Integer> view() {
        // Live view: later changes to this pot show through it.
        return Collections.unmodifiableMap(contents);
    }

    // ---- mutation ----

    public Essentia add(Aspect aspect, int n) {
        // Keeps every stored amount above zero. A null aspect or 0 is a no-op. Earth 3 plus -5
        // removes earth, and earth added later goes to the end of the order.
        if (aspect == null || n == 0) return this;
        int now = get(aspect) + n;
        if (now > 0) {
            contents.put(aspect, now);
        } else {
            contents.remove(aspect);
        }
        return this;
    }

    public Essentia remove(Aspect aspect, int n) {
        // A negative n adds.
        return add(aspect, -n);
    }

    /** Absorb an {@link AspectAmounts} bag wholesale. */
    public Essentia absorb(AspectAmounts amounts) {
        if (amounts == null) return this;
        for (Map.Entry<Aspect, Integer> e : amounts.view().entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    public Essentia absorb(Essentia other) {
        if (other == null) return this;
        for (Map.Entry<Aspect, Integer> e : other.contents.entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    public void clear() {
        contents.clear();
    }

    /**
     * Remove one unit of a random kind that is present. Returns the kind removed, or
     * {@code null} if the pot is empty.
     */
    @Nullable
    public Aspect removeRandomKind(RandomSource random) {
        if (contents.isEmpty()) return null;
        // Copied because remove may drop the key. Kinds are equally likely whatever their amounts:
        // earth 1 and fire 50 each have a half chance.
        List<Aspect> kinds = new ArrayList<>(contents.keySet());
        Aspect pick = kinds.get(random.m_188503_(kinds.size()));
        remove(pick, 1);
        return pick;
    }

    // ---- interop with AspectAmounts ----

    public AspectAmounts snapshot() {
        // A separate AspectAmounts; later changes to this pot do not reach it.
        AspectAmounts out = new AspectAmounts();
        for (Map.Entry<Aspect, Integer> e : contents.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Is this aspect flux? */
    public static boolean isFlux(Aspect aspect) {
        return aspect == Aspects.FLUX;
    }

    // ---- NBT ----

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<Aspect, Integer> e : contents.entrySet()) {
            // Keyed by the aspect's tag, the same string load resolves through Aspects.byTag.
            tag.m_128405_(e.getKey().tag(), e.getValue());
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        // Load replaces, never merges; a null tag leaves the pot empty.
        contents.clear();
        if (tag == null) return;
        for (String key : tag.m_128431_()) {
            Aspect aspect = Aspects.byTag(key);
            if (aspect == null) continue; // an aspect we no longer know is not worth crashing a load for
            // Stored amounts of zero or below are dropped by add.
            add(aspect, tag.m_128451_(key));
        }
    }

    @Override
    public String toString() {
        return "Essentia" + contents;
    }
}
