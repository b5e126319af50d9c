package com.prirevo.exthaum.taint;

import com.prirevo.exthaum.aura.AuraApi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Taint spread, conversion and decay rules for blocks.
 *
 * <p>The spread chance is {@code spreadFloor + spreadFluxFactor * saturation}, so the floor
 * applies even where the aura holds no flux.
 */
public final class TaintSpread {

    private TaintSpread() {}

    /**
     * One spread roll. Picks a random block inside a cube of half-width
     * {@link TaintBlockConfig#spreadRadius} centred on {@code pos} and attempts to convert it.
     *
     * <pre>
     *   f = spreadFloor + spreadFluxFactor*saturation
     *   P(dice) = (taintSpreadRate/100) * f
     *   spread = dice < P(dice)  AND  TaintSeedRegistry.isNearTaintSeed(...)
     * </pre>
     *
     * <p>Spread needs a living seed within range, checked through
     * {@link TaintSeedRegistry#isNearTaintSeed}.
     *
     * @return {@code true} if a block was converted.
     */
    public static boolean trySpread(ServerLevel level, BlockPos pos, RandomSource random,
                                    TaintBlockConfig cfg) {
        if (!cfg.enabled) {
            return false;
        }
        double saturation = AuraApi.fluxSaturation(level, pos);
        double f = cfg.spreadFloor + cfg.spreadFluxFactor * saturation;
        // With floor=1 and factor=0, f=1 and P(dice) is exactly taintSpreadRate/100.
        double rate = TaintConfig.get().taintSpreadRate / 100.0;
        // Dice are rolled before the seed check so the registry lookup only runs on the fraction
        // of ticks that pass.
        if (random.m_188501_() >= rate * f) {
            return false;
        }
        if (!TaintSeedRegistry.isNearTaintSeed(level, pos)) {
            return false;
        }
        int r = cfg.spreadRadius;
        // Side length of the target cube, e.g. radius 2 gives 5, so each offset falls in -2..2;
        // the origin itself can be picked and then is refused as fibre.
        int edge = 2 * r + 1;
        BlockPos target = new BlockPos(
                pos.m_123341_() + random.m_188503_(edge) - r,
                pos.m_123342_() + random.m_188503_(edge) - r,
                pos.m_123343_() + random.m_188503_(edge) - r);
        // Not forced: the lacy-growth hemming rule applies.
        return convert(level, target, random, cfg, false);
    }

    /**
     * Convert {@code target} now, without the dice roll or the seed check, and without the
     * lacy-growth hemming rule for solid blocks. Immunity, hardness and conversion rules
     * still apply.
     *
     * @return {@code true} if {@code target} was converted.
     */
    public static boolean forceSpread(ServerLevel level, BlockPos target, RandomSource random) {
        return convert(level, target, random, TaintBlockConfig.get(), true);
    }

    /**
     * Conversion shared by {@link #trySpread(ServerLevel, BlockPos, RandomSource, TaintBlockConfig)}
     * and {@link #forceSpread(ServerLevel, BlockPos, RandomSource)}. Unloaded targets, existing
     * fibre and immune blocks are left alone; air or replaceable blocks become fibre, and other
     * blocks softer than {@link TaintBlockConfig#convertBelowHardness} become their configured
     * taint variant.
     */
    private static boolean convert(ServerLevel level, BlockPos target, RandomSource random,
                                   TaintBlockConfig cfg, boolean forced) {
        if (!level.m_46749_(target)) {
            return false;
        }
        BlockState targetState = level.m_8055_(target);
        if (targetState.m_60734_() instanceof TaintFibreBlock) {
            return false;
        }
        float destHardness = targetState.m_60800_(level, target);
        // Negative hardness marks unbreakable blocks; these and blocks harder than the limit are
        // never converted, even when forced.
        if (destHardness < 0 || destHardness > cfg.immuneAboveHardness) {
            return false;
        }
        if (targetState.m_60795_() || targetState.m_247087_()) {
            // One of four variants is picked at random; stateFor returning null refuses the
            // conversion.
            BlockState replacement = TaintFibreBlock.stateFor(level, target, random.m_188503_(4));
            if (replacement == null) {
                return false;
            }
            // Applies even to forced conversion: open space enclosed only by taint or solid faces
            // is left empty, keeping growth lacy.
            if (cfg.lacyGrowth && isOnlyAdjacentToTaint(level, target)) {
                return false;
            }
            if (!level.m_46597_(target, replacement)) {
                return false;
            }
            TaintApi.fx().onSpread(level, target, false);
            return true;
        }
        // Non-replaceable, non-fibre, non-immune solid: convert it to its taint variant where
        // one is registered; otherwise leave it alone (no generic fallback).
        if (destHardness >= cfg.convertBelowHardness) {
            return false;
        }
        // Unforced lacy growth converts a solid block only where taint outweighs open faces.
        if (cfg.lacyGrowth && !forced && !isHemmedByTaint(level, target)) {
            return false;
        }
        ResourceLocation srcId = BuiltInRegistries.f_256975_.m_7981_(targetState.m_60734_());
        ResourceLocation tgtId = cfg.conversions.get(srcId);
        if (tgtId == null) {
            return false;
        }
        // Looked up by id, so a table entry naming a missing block refuses the conversion (the
        // plain lookup would answer air for it).
        Block tgt = BuiltInRegistries.f_256975_.m_6612_(tgtId).orElse(null);
        if (tgt == null) {
            return false;
        }
        if (!level.m_46597_(target, tgt.m_49966_())) {
            return false;
        }
        TaintApi.fx().onSpread(level, target, true);
        return true;
    }

    // -------------------------------------------------------------------------
    //                              DECAY
    // -------------------------------------------------------------------------

    /**
     * Remove the block at {@code pos} when {@link TaintBlockConfig#decayWithoutSeed} is set and
     * either no living seed is near, or, under lacy growth, it is an ungrown fibre enclosed on
     * every side by taint or solid faces.
     *
     * @return {@code true} if the block was removed.
     */
    public static boolean decayIfUnsupported(ServerLevel level, BlockPos pos, BlockState state,
                                             TaintBlockConfig cfg) {
        if (!cfg.decayWithoutSeed) {
            return false;
        }
        // Checked first and always run, so this call can also prune dead seed entries.
        boolean starved = !TaintSeedRegistry.isNearTaintSeed(level, pos);
        boolean canvasUnsupported = cfg.lacyGrowth
                && state.m_60734_() instanceof TaintFibreBlock
                && state.m_61143_(TaintFibreBlock.GROWTH) == 0
                && isOnlyAdjacentToTaint(level, pos);
        if (!starved && !canvasUnsupported) {
            return false;
        }
        // False means the removed block drops nothing.
        level.m_7471_(pos, false);
        TaintApi.fx().onDecay(level, pos);
        return true;
    }

    /**
     * Number of the six neighbours that are taint.
     */
    public static int adjacentTaint(ServerLevel level, BlockPos pos) {
        int n = 0;
        for (Direction d : Direction.values()) {
            if (TaintApi.isTaint(level.m_8055_(pos.m_121945_(d)))) {
                n++;
            }
        }
        return n;
    }

    /**
     * True when no neighbour is air and every neighbour is fibre, taint, or solid on the
     * face towards {@code pos}.
     */
    public static boolean isOnlyAdjacentToTaint(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            // Any air neighbour fails at once, so the result can only be true when all six faces
            // are closed.
            if (level.m_46859_(n)) {
                return false;
            }
            BlockState s = level.m_8055_(n);
            if (!(s.m_60734_() instanceof TaintFibreBlock)
                    && !TaintApi.isTaint(s)
                    && !s.m_60783_(level, n, d.m_122424_())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scores the six neighbours: <em>+1</em> for taint, <em>-1</em> for air or fluid and
     * <em>0</em> for anything else. True when the total is positive.
     */
    public static boolean isHemmedByTaint(ServerLevel level, BlockPos pos) {
        int score = 0;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            // Air costs a point before the block state is read.
            if (level.m_46859_(n)) {
                score--;
                continue;
            }
            BlockState s = level.m_8055_(n);
            if (TaintApi.isTaint(s)) {
                score++;
            } else if (!s.m_60819_().m_76178_()) {
                score--;
            }
        }
        return score > 0;
    }
}
