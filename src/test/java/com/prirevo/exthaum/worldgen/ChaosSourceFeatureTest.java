/*
 * Checks world generation and the CHAOS_SOURCE feature against the level of the game server from
 * TestGame. place() builds a FeaturePlaceContext for a position, using the level's own m_213780_
 * source and NoneFeatureConfiguration.f_67816_, and returns whether the feature placed anything.
 * One test reads generation results through a command and a block scan. The other two set a
 * position's six neighbours by hand and check whether the chaos source is put there.
 */
package com.prirevo.exthaum.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;

import com.prirevo.exthaum.material.AmberRegistry;
import com.prirevo.exthaum.source.ChaosBlocks;
import com.prirevo.exthaum.source.ChaosSourceRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * New chunks grow amber ore, vis crystals and chaos sources underground; the chaos source is placed
 * only where it and its six neighbours are stone variants.
 */
class ChaosSourceFeatureTest {

    ServerLevel level;

    @BeforeEach
    void setUp() {
        level = game().server().m_129783_();
    }

    boolean place(BlockPos pos) {
        return ThaumFeatures.CHAOS_SOURCE.get().m_142674_(new FeaturePlaceContext<>(level, level.m_213780_(), pos, NoneFeatureConfiguration.f_67816_));
    }

    @Test
    void newChunksGrowAmberOreVisCrystalsAndChaosSourcesUnderground() {
        // The command's text output must name each of the six listed aspects, each followed by =.
        String found = run("/thauminfusion startchain findcrystal 2");
        for (String v : new String[]{"air", "fire", "water", "earth", "order", "entropy"}) assertTrue(found.contains(v + "="), v);
        int amber = 0;
        // The box spans x and z from -32 to 47, which is 80 blocks or five chunks each way (chunk
        // -2 through chunk 2), and y from -60 to 59.
        for (BlockPos p : BlockPos.m_121976_(-32, -60, -32, 47, 59, 47)) {
            if (level.m_8055_(p).m_60713_(AmberRegistry.ORE_AMBER.get())) amber++;
        }
        assertTrue(amber > 0, "amber ore");
        assertTrue(ChaosSourceRegistry.count(level) > 0, "chaos sources");
    }

    @Test
    void buriedInStoneVariantsItIsPlaced() {
        BlockPos pos = new BlockPos(0, 20, 0);
        // Holds one block per Direction, matched by index to Direction.values(), so this array
        // must keep as many entries as there are directions, which is six.
        Block[] variants = {Blocks.f_152550_, Blocks.f_152496_, Blocks.f_50334_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50069_};
        Direction[] dirs = Direction.values();
        for (int i = 0; i < dirs.length; i++) level.m_7731_(pos.m_121945_(dirs[i]), variants[i].m_49966_(), 3);
        assertTrue(place(pos));
        assertEquals(ChaosBlocks.CHAOS_SOURCE.get(), level.m_8055_(pos).m_60734_());
    }

    @Test
    void anyNeighbourThatIsNotStoneRefusesThePlace() {
        for (Direction d : Direction.values()) {
            // x is the direction's ordinal times 4, giving 0 to 20 at y 20 and z 40, so each
            // trial's position and its neighbours stay clear of the earlier ones.
            BlockPos pos = new BlockPos(d.ordinal() * 4, 20, 40);
            level.m_7731_(pos.m_121945_(d), Blocks.f_50016_.m_49966_(), 3);
            assertFalse(place(pos), "placed with " + d + " open");
            // Only one neighbour is changed, so the test relies on the rest of the spot, and the
            // block at pos itself, already being Blocks.f_50069_. A refused place must leave that
            // block as it was.
            assertEquals(Blocks.f_50069_, level.m_8055_(pos).m_60734_());
        }
    }
}
