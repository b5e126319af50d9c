/*
 * Exercises the taint layer on a fresh ServerLevel per test: TaintApi.place for forced fibre and
 * for block conversion, TaintSpread.trySpread for the gate on spreading, and
 * TaintSpread.decayIfUnsupported for fibre decay. Each test loads a taint_blocks JSON text with
 * blocks() before acting, and may reload it partway through to change one setting. seedAt() both
 * spawns a seed entity and records its position in TaintSeedRegistry. reset() hands that registry
 * a level unload event after every test.
 */
package com.prirevo.exthaum.taint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.prirevo.exthaum.TestGame;
import com.prirevo.exthaum.entity.TaintSeedEntity;
import com.prirevo.exthaum.registry.ThaumEntities;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spread gates, the conversions and the decay rule. */
class TaintSpreadTest {

    @TempDir Path dir;
    ServerLevel level;
    /**
     * Made from the constant 1L once per test instance, since JUnit by default creates one
     * instance per test, and every place and spread call in a test draws from this same source in
     * turn.
     */
    final RandomSource random = RandomSource.m_216335_(1L);
    final BlockPos air = new BlockPos(0, 64, 0);

    @BeforeEach
    void setUp() {
        TestGame.game();
        // Each test gets a new server on its own temporary directory, and the level taken from it
        // is the one that every helper and check here uses.
        level = new MinecraftServer(dir, 3L).m_129783_();
        level.m_8602_(0, 0, true);
    }

    @AfterEach
    void reset() {
        // JUnit runs this after every test, whether the test passed or failed, so the registry
        // always gets the unload event for that test's level.
        TaintSeedRegistry.onLevelUnload(new net.minecraftforge.event.level.LevelEvent.Unload(level));
    }

    /** Loads taint_blocks.json from the given text. */
    static void blocks(String json) {
        // Parses the text with Gson and passes it to a new TaintBlockConfig's m_5787_ as the only
        // entry of a map keyed exthaum:taint_blocks, with null for the other two arguments. The
        // tests then read the outcome through TaintBlockConfig.get() and rely on each call's text
        // taking effect over the one before.
        new TaintBlockConfig().m_5787_(java.util.Map.of(new ResourceLocation("exthaum", "taint_blocks"), JsonParser.parseString(json)), null, null);
    }

    void seedAt(BlockPos pos) {
        TaintSeedEntity seed = ThaumEntities.TAINT_SEED.get().m_20615_(level);
        // Centres the entity on the block in x and z by adding 0.5, and keeps the block's y.
        seed.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(seed);
        // The position is recorded in the registry as well as spawned as an entity. The spread
        // test later clears only the entity and expects trySpread to prune this entry.
        TaintSeedRegistry.add(level, pos);
    }

    @Test
    void forcedTaintBecomesFibreInSupportedAirAndLeavesImmuneOrUnlistedBlocks() {
        // Only enabled is given, so there are no conversion rows and every other setting keeps its
        // default.
        blocks("{\"enabled\":true}");
        assertTrue(TaintApi.place(level, air, random));
        assertTrue(level.m_8055_(air).m_61143_(TaintFibreBlock.DOWN));
        assertFalse(TaintApi.place(level, new BlockPos(0, -64, 0), random), "bedrock is unbreakable");
        // The next test converts this same position once a stone row is loaded; with no row here,
        // place must refuse.
        assertFalse(TaintApi.place(level, new BlockPos(1, 50, 0), random), "stone has no conversion row");
        assertFalse(TaintApi.place(level, new BlockPos(5, 200, 5), random), "nothing sturdy to cling to");
    }

    @Test
    void aListedSolidSofterThanTheLimitConvertsToItsVariant() {
        blocks("{\"enabled\":true,\"conversions\":[{\"from\":\"minecraft:stone\",\"to\":\"exthaum:thaum_tainted_rock\"}]}");
        BlockPos stone = new BlockPos(1, 50, 0);
        assertTrue(TaintApi.place(level, stone, random));
        assertEquals(TaintBlocks.TAINTED_ROCK.get(), level.m_8055_(stone).m_60734_());
        // The message says stone is not softer than 1.0, so the hardness limit is strict: a block
        // converts only when it is below the limit.
        blocks("{\"enabled\":true,\"convert_below_hardness\":1.0,\"conversions\":[{\"from\":\"minecraft:stone\",\"to\":\"exthaum:thaum_tainted_rock\"}]}");
        // Each check uses a new x, since (1, 50, 0) already holds tainted rock from the first
        // call.
        assertFalse(TaintApi.place(level, new BlockPos(2, 50, 0), random), "stone is not softer than 1.0");
        blocks("{\"enabled\":true,\"conversions\":[{\"from\":\"minecraft:stone\",\"to\":\"exthaum:no_such_block\"}]}");
        assertFalse(TaintApi.place(level, new BlockPos(3, 50, 0), random), "an unregistered variant");
        assertEquals(Blocks.f_50069_, level.m_8055_(new BlockPos(3, 50, 0)).m_60734_());
    }

    @Test
    void spreadNeedsTheLayerOnAndALivingSeedNear() {
        // spread_floor and spread_radius stay the same in both loads, so the enabled flag is the
        // only difference between the refused call and the allowed one.
        String sure = "{\"enabled\":%s,\"spread_floor\":1.0,\"spread_radius\":0}";
        blocks(String.format(sure, "false"));
        seedAt(new BlockPos(3, 64, 3));
        assertFalse(TaintSpread.trySpread(level, air, random, TaintBlockConfig.get()), "layer off");
        blocks(String.format(sure, "true"));
        assertTrue(TaintSpread.trySpread(level, air, random, TaintBlockConfig.get()));
        // Empties the level's entities without touching the registry, so the next call meets a
        // recorded seed with no living entity. trySpread must then refuse and leave the registry
        // count at 0.
        level.entities().clear();
        assertFalse(TaintSpread.trySpread(level, air.m_7918_(1, 0, 0), random, TaintBlockConfig.get()), "the seed is gone");
        assertEquals(0, TaintSeedRegistry.count(level), "the dead entry was pruned");
    }

    @Test
    void fibreDecaysWithoutASeedUnlessDecayIsOff() {
        blocks("{\"enabled\":true,\"decay_without_seed\":false}");
        // The result is not checked here; the first test shows that this call succeeds at air with
        // enabled on.
        TaintApi.place(level, air, random);
        assertFalse(TaintSpread.decayIfUnsupported(level, air, level.m_8055_(air), TaintBlockConfig.get()));
        blocks("{\"enabled\":true}");
        seedAt(new BlockPos(3, 64, 3));
        assertFalse(TaintSpread.decayIfUnsupported(level, air, level.m_8055_(air), TaintBlockConfig.get()), "a seed is near");
        level.entities().clear();
        // The state is read afresh for each call. Once the seed entity is gone, decay must report
        // true and leave Blocks.f_50016_ at air.
        assertTrue(TaintSpread.decayIfUnsupported(level, air, level.m_8055_(air), TaintBlockConfig.get()));
        assertEquals(Blocks.f_50016_, level.m_8055_(air).m_60734_());
    }
}
