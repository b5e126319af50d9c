package com.prirevo.exthaum.worldgen;

import com.mojang.serialization.Codec;
import com.prirevo.exthaum.source.ChaosBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places a single Chaos Source at the feature origin when that position
 * is buried — i.e. the placement block AND all six neighbours are one
 * of the stone variants (stone, deepslate, tuff, diorite, andesite,
 * granite).
 */
public class ChaosSourceFeature extends Feature<NoneFeatureConfiguration> {

    public ChaosSourceFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        // The feature uses only the origin and the level; the NoneFeatureConfiguration adds
        // nothing.
        WorldGenLevel level = ctx.m_159774_();
        BlockPos pos = ctx.m_159777_();
        // The feature type is registered even when the mod is disarmed; its block is not.
        if (!ChaosBlocks.CHAOS_SOURCE.isPresent()) return false;

        // Placement block plus every face-neighbour must be a stone
        // variant.
        if (!isStone(level, pos)) return false;
        // Direction.values() covers all six faces (up, down and four horizontal), so the source is
        // fully enclosed in stone.
        for (Direction d : Direction.values()) {
            // Returning false here places nothing and reports the attempt as failed to the
            // placement pipeline.
            if (!isStone(level, pos.m_121945_(d))) return false;
        }
        // The block is placed in its default state, with no property changes.
        BlockState source = ChaosBlocks.CHAOS_SOURCE.get().m_49966_();
        // 3 = block update + send to clients
        level.m_7731_(pos, source, 3);
        return true;
    }

    private static boolean isStone(WorldGenLevel level, BlockPos pos) {
        // Any block outside these six, including air, water or ores, rejects the position.
        BlockState s = level.m_8055_(pos);
        return s.m_60713_(Blocks.f_50069_)         // STONE
                || s.m_60713_(Blocks.f_152550_)    // DEEPSLATE
                || s.m_60713_(Blocks.f_152496_)    // TUFF
                || s.m_60713_(Blocks.f_50334_)     // ANDESITE
                || s.m_60713_(Blocks.f_50122_)     // GRANITE
                || s.m_60713_(Blocks.f_50228_);    // DIORITE
    }
}
