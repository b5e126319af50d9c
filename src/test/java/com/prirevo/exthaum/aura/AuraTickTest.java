/*
 * Runs one AuraTick.onServerTick pass on a fresh server with seed 7, after AuraConfigTest.load has
 * set the config, then checks the vis and flux of hand-made entries. chunk() loads a chunk,
 * creates its entry with the current config, and overwrites base with 100 and vis and flux with
 * the given values. step() posts a single END-phase server tick. The config goes back to no file
 * after each test.
 */
package com.prirevo.exthaum.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One eco step: the main pass that AuraTick.onServerTick runs on tick 0 (a tick_interval multiple). */
class AuraTickTest {

    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    AuraLevelData data;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir, 7L);
        level = server.m_129783_(); // day time 0: moon phase 0, phaseMax 1.15, phaseVis 0.25
        data = AuraLevelData.get(level);
    }

    @AfterEach
    void reset() {
        AuraConfigTest.load(null);
    }

    AuraLevelData.Entry chunk(int x, int z, float vis, float flux) {
        level.m_8602_(x, z, true);
        // The entry is built from AuraConfig.get(), so load() must run before chunk().
        AuraLevelData.Entry e = data.ensure(level, new ChunkPos(x, z), AuraConfig.get());
        e.base = 100f;
        e.vis = vis;
        e.flux = flux;
        return e;
    }

    void step() {
        AuraTick.onServerTick(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
    }

    @Test
    void visFlowsToALowerNeighbourByAtMostTransferPerPass() {
        // The all-zero phase_table removes the refill, so vis changes through transfer alone.
        AuraConfigTest.load("{\"enabled\":true,\"transfer_per_pass\":3,\"phase_table\":[0,0,0,0,0,0,0,0]}");
        AuraLevelData.Entry high = chunk(0, 0, 50f, 0f);
        // (0,0) and (1,0) are neighbours. The gap is 40, but only 3 moves: 50 becomes 47 and 10
        // becomes 13.
        AuraLevelData.Entry low = chunk(1, 0, 10f, 0f);
        step();
        assertEquals(47f, high.vis, 1e-4);
        assertEquals(13f, low.vis, 1e-4);
    }

    @Test
    void visRefillsByThePhaseAmountButNotPastTheCap() {
        AuraConfigTest.load("{\"enabled\":true}");
        // 50 plus phaseVis 0.25 gives 50.25, and the flux of 10 is left unchanged.
        AuraLevelData.Entry low = chunk(0, 0, 50f, 10f);
        // Chunk (5,5) lies far from (0,0), so no vis flows between them. 114.9 plus 0.25 would be
        // 115.15, which is held at 115.
        AuraLevelData.Entry nearCap = chunk(5, 5, 114.9f, 0f);
        step();
        assertEquals(50.25f, low.vis, 1e-4);
        assertEquals(10f, low.flux, 1e-4);
        assertEquals(115f, nearCap.vis, 1e-3); // cap = base 100 x phaseMax 1.15
    }

    @Test
    void anOverchargedChunkSoursVisIntoFlux() {
        // A sour_chance of 1 makes souring happen on this single pass.
        AuraConfigTest.load("{\"enabled\":true,\"sour_chance\":1,\"phase_flux_base\":2.25}");
        AuraLevelData.Entry e = chunk(0, 0, 150f, 0f); // above cap 115 x overcharge 1.25
        step();
        // Vis gets no refill above the cap, so it falls only by the 2 moved into flux.
        assertEquals(148f, e.vis, 1e-4); // phaseFlux = 2.25 - phaseVis 0.25
        assertEquals(2f, e.flux, 1e-4);
    }
}
