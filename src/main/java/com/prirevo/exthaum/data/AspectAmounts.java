package com.prirevo.exthaum.data;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable set of aspects with integer amounts, kept in insertion order. Kept Forge-free.
 *
 * <p>Limits such as a per-aspect cap and a maximum number of different aspects are not applied
 * by {@link #add}; they are separate steps ({@link #cap(int)}, {@link #cull(int, float, float, float)}).
 */
public final class AspectAmounts {

    private final LinkedHashMap<Aspect, Integer> amounts = new LinkedHashMap<>();

    public AspectAmounts() {
    }

    public AspectAmounts(AspectAmounts copyOf) {
        if (copyOf != null) {
            // A null source gives an empty set rather than failing.
            amounts.putAll(copyOf.amounts);
        }
    }

    /** Add {@code n} of an aspect (negative to subtract); a zero {@code n} is ignored. Pure sum. */
    public AspectAmounts add(Aspect a, int n) {
        if (a == null || n == 0) {
            return this;
        }
        Integer cur = amounts.get(a);
        // A missing aspect starts from n, so a negative n leaves a negative amount; entries are
        // never removed here, even when a sum reaches zero.
        amounts.put(a, cur == null ? n : cur + n);
        return this;
    }

    /**
     * Ensure an aspect reaches a target amount - take the stronger: keeps the existing amount if
     * it is already higher, otherwise sets it to the target. Used for derived bonuses, which
     * should set a floor rather than stack on top of assigned amounts.
     */
    public AspectAmounts merge(Aspect a, int n) {
        if (a == null) {
            return this;
        }
        Integer cur = amounts.get(a);
        // On a tie the new value is written, which keeps the existing position since a
        // LinkedHashMap put on a present key does not reorder it.
        amounts.put(a, cur == null || cur <= n ? n : cur);
        return this;
    }

    /** Add every aspect of another set into this one (plain sum). */
    public AspectAmounts addAll(AspectAmounts other) {
        if (other != null) {
            for (Map.Entry<Aspect, Integer> e : other.amounts.entrySet()) {
                add(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** Take the stronger of each aspect (see {@link #merge}). */
    public AspectAmounts mergeAll(AspectAmounts other) {
        if (other != null) {
            for (Map.Entry<Aspect, Integer> e : other.amounts.entrySet()) {
                merge(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public AspectAmounts clear() {
        amounts.clear();
        return this;
    }

    /** The amount of an aspect, 0 if absent. */
    public int get(Aspect a) {
        Integer n = amounts.get(a);
        return n == null ? 0 : n;
    }

    public boolean isEmpty() {
        return amounts.isEmpty();
    }

    public int size() {
        return amounts.size();
    }

    /** An unmodifiable view; to change amounts go through {@link #add} / {@link #clear}. */
    public Map<Aspect, Integer> view() {
        return Collections.unmodifiableMap(amounts);
    }

    /** Clamp every aspect to at most {@code max}. */
    public AspectAmounts cap(int max) {
        // setValue through the entry set changes the map in place without a structural change, so
        // iterating while clamping is allowed.
        for (Map.Entry<Aspect, Integer> e : amounts.entrySet()) {
            if (e.getValue() > max) {
                e.setValue(max);
            }
        }
        return this;
    }

    /**
     * Trim to at most {@code limit} aspects by repeatedly dropping the lowest-scoring one. A primal
     * scores {@code amount x primalWeight}; for a compound, the amount is multiplied by
     * {@code compoundWeight} for each compound component, and further by {@code deepWeight} for
     * each compound component of those. On a tie the earliest-inserted aspect is dropped first.
     */
    public AspectAmounts cull(int limit, float primalWeight, float compoundWeight, float deepWeight) {
        // Each pass removes one aspect and rescans all of them, so trimming n aspects down to
        // limit costs about n times n weighings; a negative limit empties the set.
        while (amounts.size() > limit) {
            Aspect worst = null;
            float worstScore = Float.MAX_VALUE;
            for (Map.Entry<Aspect, Integer> e : amounts.entrySet()) {
                float score = weigh(e.getKey(), e.getValue(), primalWeight, compoundWeight, deepWeight);
                // Strict less-than keeps the first aspect met at the lowest score, which is the
                // earliest inserted one since iteration follows insertion order.
                if (score < worstScore) {
                    worstScore = score;
                    worst = e.getKey();
                }
            }
            if (worst == null) {
                break; // nothing removable (cannot happen while over the limit)
            }
            amounts.remove(worst);
        }
        return this;
    }

    private static float weigh(Aspect a, int amount, float primalW, float compoundW, float deepW) {
        float f = amount;
        if (a.isPrimal()) {
            return f * primalW;
        }
        // Both components are weighed on the same running value, so two compound components give
        // compoundWeight squared; e.g. amount 10, compoundWeight 0.5 gives 10 x 0.5 x 0.5 = 2.5.
        f = branch(a.componentA(), f, compoundW, deepW);
        f = branch(a.componentB(), f, compoundW, deepW);
        return f;
    }

    private static float branch(Aspect c, float f, float compoundW, float deepW) {
        // A primal or absent component leaves the score unchanged; only compound components and
        // their compound components scale it.
        if (c != null && !c.isPrimal()) {
            f *= compoundW;
            if (c.componentA() != null && !c.componentA().isPrimal()) {
                f *= deepW;
            }
            if (c.componentB() != null && !c.componentB().isPrimal()) {
                f *= deepW;
            }
        }
        return f;
    }

    /**
     * The JSON form: tag to amount, e.g. {@code {"fire":5, "thaum":2}}. Keys are the aspect tags.
     */
    public Map<String, Integer> toTagMap() {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<Aspect, Integer> e : amounts.entrySet()) {
            out.put(e.getKey().tag(), e.getValue());
        }
        return out;
    }

    /**
     * Build from a tag to amount map (the JSON form). Unknown tags are reported through
     * {@code unknown} (one entry per tag) instead of being silently dropped; the set is still
     * built from the known tags.
     */
    public static AspectAmounts fromTagMap(Map<String, Integer> tags, List<String> unknown) {
        AspectAmounts out = new AspectAmounts();
        // A duplicate aspect reached through two tags is summed by add, not replaced.
        for (Map.Entry<String, Integer> e : tags.entrySet()) {
            Aspect a = Aspects.byTag(e.getKey());
            if (a == null) {
                if (unknown != null) {
                    unknown.add(e.getKey());
                }
                continue;
            }
            // A null amount here would fail on unboxing; amounts() only ever supplies parsed ints.
            out.add(a, e.getValue());
        }
        return out;
    }

    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<Aspect, Integer> e : amounts.entrySet()) {
            parts.add(e.getKey().tag() + " " + e.getValue());
        }
        return String.join(", ", parts);
    }
}
