/*
 * Feeds aura.json text through AuraConfig.reload and reads the outcome back from AuraConfig.get(),
 * comparing it with a fresh AuraConfig that stands for the defaults. The loaded config is shared
 * through get(), and AuraTickTest also calls load(). For that reason each test here ends by
 * loading with no file.
 */
package com.prirevo.exthaum.aura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** data/exthaum/aura/aura.json: defaults on a bad or missing value. */
class AuraConfigTest {

    /**
     * Never reloaded, so its fields hold the constructor's values throughout.
     */
    static final AuraConfig DEFAULTS = new AuraConfig();

    /** Reloads the config from the given aura.json text, or with no file when null. */
    static AuraConfig load(String json) {
        // The lookup ignores the folder it is given. The new instance is not returned; the result
        // is read from get(), which shows that reload publishes the config there.
        new AuraConfig().reload(folder -> json == null ? Map.of()
                : Map.of(new ResourceLocation("exthaum", "aura"), json));
        return AuraConfig.get();
    }

    @AfterEach
    void reset() {
        load(null);
    }

    @Test
    void aBadValueResetsEveryFieldToDefaults() {
        // Although enabled and chunks_per_pass are valid, the string tick_interval makes every
        // field fall back, including enabled=true.
        AuraConfig cfg = load("{\"enabled\":true,\"chunks_per_pass\":9,\"tick_interval\":\"soon\"}");
        assertFalse(cfg.enabled);
        assertEquals(DEFAULTS.chunksPerPass, cfg.chunksPerPass);
        assertEquals(DEFAULTS.tickInterval, cfg.tickInterval);
    }

    @Test
    void aMissingOrNonObjectFileRevertsToDefaults() {
        // Each load replaces the last. enabled=true holds before and after a missing file, while
        // both the missing file and a top-level array turn it off.
        assertTrue(load("{\"enabled\":true}").enabled);
        assertFalse(load(null).enabled);
        assertTrue(load("{\"enabled\":true}").enabled);
        assertFalse(load("[1,2]").enabled);
    }

    @Test
    void aPhaseTableOfTheWrongLengthKeepsItsDefaultWhileOtherKeysApply() {
        // The three-entry phase_table is dropped while the eight-entry max_table is taken as all
        // zeros.
        AuraConfig cfg = load("{\"enabled\":true,\"phase_table\":[1,2,3],\"max_table\":[0,0,0,0,0,0,0,0]}");
        assertTrue(cfg.enabled);
        assertArrayEquals(DEFAULTS.phaseTable, cfg.phaseTable);
        assertArrayEquals(new double[8], cfg.maxTable);
    }

    @Test
    void outOfRangeValuesAreClamped() {
        // Each value is below its floor: tick_interval 0 becomes 1, -3 chunks becomes 1, ceiling
        // -5 becomes 1.0, divisor 0 becomes 1e-4 and radius -1 becomes 0.
        AuraConfig cfg = load("{\"tick_interval\":0,\"max_chunks_per_level\":-3,\"aura_ceiling\":-5,"
                + "\"flux_gradient_divisor\":0,\"active_radius_chunks\":-1}");
        assertEquals(1, cfg.tickInterval);
        assertEquals(1, cfg.maxChunksPerLevel);
        assertEquals(1.0, cfg.auraCeiling);
        assertEquals(1e-4, cfg.fluxGradientDivisor);
        assertEquals(0, cfg.activeRadiusChunks);
    }

    @Test
    void anEmptyBiomeModifierObjectKeepsTheBuiltInsButAnEmptyBlacklistClears() {
        AuraConfig cfg = load("{\"biome_modifiers\":{},\"biome_blacklist\":[]}");
        assertEquals(DEFAULTS.biomeModifiers, cfg.biomeModifiers);
        assertTrue(cfg.biomeBlacklist.isEmpty());
        // A non-empty object replaces the built-ins outright, and the integer 2 is read as 2.0.
        cfg = load("{\"biome_modifiers\":{\"minecraft:is_forest\":2}}");
        assertEquals(Map.of("minecraft:is_forest", 2.0), cfg.biomeModifiers);
    }
}
