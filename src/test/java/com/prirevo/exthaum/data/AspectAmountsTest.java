/*
 * Unit checks of AspectAmounts: building from a map of tag names, merge keeping the larger amount,
 * and how cull ranks aspects when trimming down to a count.
 */
package com.prirevo.exthaum.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevo.exthaum.aspect.Aspects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AspectAmountsTest {

    @Test
    void fromTagMapReportsUnknownTagsAndKeepsTheKnownOnes() {
        // A LinkedHashMap fixes the iteration order, so the unknown list has a predictable order.
        Map<String, Integer> tags = new LinkedHashMap<>();
        tags.put("ignis", 5);
        tags.put("bogus", 3);
        tags.put("aqua", 2);
        List<String> unknown = new ArrayList<>();
        AspectAmounts out = AspectAmounts.fromTagMap(tags, unknown);
        assertEquals(List.of("bogus"), unknown);
        assertEquals(Map.of(Aspects.FIRE, 5, Aspects.WATER, 2), out.view());
    }

    @Test
    void mergeKeepsTheHigherAmountInsteadOfSumming() {
        // Merge keeps fire at 8 over 3 and raises water from 2 to 6.
        AspectAmounts a = new AspectAmounts().add(Aspects.FIRE, 8).add(Aspects.WATER, 2);
        a.merge(Aspects.FIRE, 3).merge(Aspects.WATER, 6);
        assertEquals(8, a.get(Aspects.FIRE));
        assertEquals(6, a.get(Aspects.WATER));
    }

    @Test
    void cullScalesCompoundsByTheirCompoundComponents() {
        // instrumentum = metallum + potentia, both compounds: 10 x 0.5 x 0.5 = 2.5 < ignis 4
        AspectAmounts a = new AspectAmounts().add(Aspects.TOOL, 10).add(Aspects.FIRE, 4);
        a.cull(1, 1f, 0.5f, 1f);
        assertEquals(Set.of(Aspects.FIRE), a.view().keySet());
    }

    @Test
    void cullDropsTheEarliestAspectOnATie() {
        // Fire and water tie at 5 when cutting down to 2. Earth at 9 stays, and fire, the earlier
        // of the tied pair, is dropped.
        AspectAmounts a = new AspectAmounts().add(Aspects.FIRE, 5).add(Aspects.WATER, 5).add(Aspects.EARTH, 9);
        a.cull(2, 1f, 1f, 1f);
        assertEquals(Set.of(Aspects.WATER, Aspects.EARTH), a.view().keySet());
    }
}
