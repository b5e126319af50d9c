/*
 * Feeds JSON text to AspectAssignments.reload from an in-memory map and reads item entries back.
 * load turns alternating path and JSON arguments into exthaumtest ids in order, and reload gets a
 * function that returns that map for any folder. reset loads nothing after each test so the static
 * tables do not carry entries into later tests.
 */
package com.prirevo.exthaum.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prirevo.exthaum.aspect.Aspects;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Parsing of the aspect tables and what it refuses. */
class AspectAssignmentsTest {

    static final ResourceLocation STICK = new ResourceLocation("minecraft", "stick");
    static final ResourceLocation FLINT = new ResourceLocation("minecraft", "flint");

    /** Loads the given files (id path -> JSON text, in order) as the aspect data. */
    static void load(String... pathAndJson) {
        Map<ResourceLocation, String> files = new LinkedHashMap<>();
        // Arguments are read in pairs, so an odd count would index past the end and throw.
        for (int i = 0; i < pathAndJson.length; i += 2) {
            files.put(new ResourceLocation("exthaumtest", pathAndJson[i]), pathAndJson[i + 1]);
        }
        new AspectAssignments().reload(folder -> files);
    }

    @AfterEach
    void reset() {
        load();
    }

    @Test
    void amountsSkipUnknownTagsAndNonNumbersAndTruncateFractions() {
        // For the stick, ignis 5 is kept, the unknown bogus tag and the non-number "lots" are
        // skipped, and terra 2.7 truncates to 2.
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":5,\"bogus\":3,\"aqua\":\"lots\",\"terra\":2.7}}}");
        assertEquals(Map.of(Aspects.FIRE, 5, Aspects.EARTH, 2), AspectAssignments.item(STICK).add.view());
    }

    @Test
    void nonObjectOrEmptyEntriesAreNotStoredAndDoNotBlankAnEarlierOne() {
        // File b's empty stick object leaves a's ignis 5 in place. Flint's bare 7 is not an
        // object, so flint gets no entry at all.
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":5}}}",
             "b", "{\"items\":{\"minecraft:stick\":{},\"minecraft:flint\":7}}");
        assertEquals(5, AspectAssignments.item(STICK).add.get(Aspects.FIRE));
        assertNull(AspectAssignments.item(FLINT));
    }

    @Test
    void structuredEntryIgnoresStrayTopLevelTags() {
        // Because inherits and merge are present, the entry is read as structured and the
        // top-level aqua 9 is ignored, leaving add empty.
        load("a", "{\"items\":{\"minecraft:stick\":{\"inherits\":\"minecraft:flint\",\"merge\":{\"ignis\":2},\"aqua\":9}}}");
        AspectAssignments.Entry e = AspectAssignments.item(STICK);
        assertEquals(FLINT, e.inherits);
        assertEquals(Map.of(Aspects.FIRE, 2), e.merge.view());
        assertEquals(0, e.add.size());
    }

    @Test
    void replaceClearsTablesReadBeforeIt() {
        // replace in file b discards the stick table read from file a but keeps b's own flint
        // entry.
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":5}}}",
             "b", "{\"replace\":true,\"items\":{\"minecraft:flint\":{\"aqua\":1}}}");
        assertNull(AspectAssignments.item(STICK));
        assertEquals(1, AspectAssignments.item(FLINT).add.get(Aspects.WATER));
    }
}
