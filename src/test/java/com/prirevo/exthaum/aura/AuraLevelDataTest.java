/*
 * Exercises AuraLevelData.ensure on a new server per test, built in a temporary directory with
 * seed 42. In the cases shown, ensure returns null and adds nothing for an unloaded chunk, a full
 * level or a blacklisted biome. Otherwise it returns an entry and hands back that same object
 * later. baseJitter is zeroed so base can be compared exactly. The biome tag map set by the last
 * test is cleared after each test.
 */
package com.prirevo.exthaum.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AuraLevelData.ensure: when a chunk gets an aura entry, and what it is born with. */
class AuraLevelDataTest {

    @TempDir Path dir;
    ServerLevel level;
    AuraLevelData data;
    AuraConfig cfg = new AuraConfig();
    final ChunkPos cp = new ChunkPos(3, -2);

    @BeforeEach
    void setUp() {
        // A fresh server per test means entries never carry over, and data.size() starts at 0.
        level = new MinecraftServer(dir, 42L).m_129783_();
        data = AuraLevelData.get(level);
        // With no jitter, base comes out the same on every run.
        cfg.baseJitter = 0;
    }

    @AfterEach
    void resetBiomeTags() {
        Level.BIOMES.setTags(Map.of());
    }

    @Test
    void anUnloadedChunkIsRefused() {
        assertNull(data.ensure(level, cp, cfg));
        assertEquals(0, data.size());
    }

    @Test
    void noNewEntryOnceTheLevelCapIsReached() {
        cfg.maxChunksPerLevel = 1;
        // True here loads the chunk and false unloads it, as the last two tests rely on.
        level.m_8602_(cp.f_45578_, cp.f_45579_, true);
        level.m_8602_(0, 0, true);
        // The first entry fills the cap of 1, so the second chunk is refused even though it is
        // loaded.
        assertNotNull(data.ensure(level, new ChunkPos(0, 0), cfg));
        assertNull(data.ensure(level, cp, cfg));
        assertEquals(1, data.size());
    }

    @Test
    void aBlacklistedBiomeIsRefused() {
        // The chunks here are in minecraft:plains, so blacklisting it refuses the loaded chunk.
        cfg.biomeBlacklist = Set.of("minecraft:plains");
        level.m_8602_(cp.f_45578_, cp.f_45579_, true);
        assertNull(data.ensure(level, cp, cfg));
        assertEquals(0, data.size());
    }

    @Test
    void aNewEntryIsBornFullAndCleanAndKeptOnceTheChunkUnloads() {
        level.m_8602_(cp.f_45578_, cp.f_45579_, true);
        AuraLevelData.Entry e = data.ensure(level, cp, cfg);
        // With jitter 0, base is exactly the default modifier times the ceiling, and vis starts at
        // base with no flux.
        assertEquals(cfg.defaultBiomeModifier * cfg.auraCeiling, e.base, 1e-3);
        assertEquals(e.base, e.vis);
        assertEquals(0f, e.flux);
        level.m_8602_(cp.f_45578_, cp.f_45579_, false);
        // The same object comes back after the chunk unloads, so the entry is not dropped or
        // rebuilt.
        assertSame(e, data.ensure(level, cp, cfg));
    }

    @Test
    void baseAveragesTheChunkWithItsNeighboursTakingTheDefaultForUnloadedOnes() {
        // Tagging plains as is_forest and weighting that tag 1.0 lifts every loaded plains chunk
        // above the default.
        Level.BIOMES.setTags(Map.of(new ResourceLocation("minecraft", "is_forest"),
                Set.of(new ResourceLocation("minecraft", "plains"))));
        cfg.biomeModifiers = Map.of("minecraft:is_forest", 1.0);
        level.m_8602_(cp.f_45578_, cp.f_45579_, true);
        // Only the east neighbour is loaded, so the west, north and south neighbours count at the
        // default.
        level.m_8602_(cp.f_45578_ + 1, cp.f_45579_, true);
        // (1.0 centre + 1.0 loaded east + 3 x 0.5 default) / 5 = 0.7
        assertEquals(0.7 * cfg.auraCeiling, data.ensure(level, cp, cfg).base, 1e-3);
    }
}
