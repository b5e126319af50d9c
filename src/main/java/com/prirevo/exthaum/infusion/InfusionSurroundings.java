package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.api.crafting.IInfusionStabiliser;
import com.prirevo.exthaum.api.crafting.IInfusionStabiliserExt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The room around a matrix: the ring pedestals and the stabilisers within
 * {@code surroundings_radius} across, {@code surroundings_down} below and {@code surroundings_up}
 * above it. Pedestals and stabilisers count only in mirrored pairs (mirrored through the matrix's
 * column); one without its twin is a problem block.
 */
public final class InfusionSurroundings {

    /** Stability a plain {@link IInfusionStabiliser} gives, or costs without its twin. */
    public static final float PLAIN_STABILISER = 0.1f;

    private InfusionSurroundings() {}

    /**
     * @param pedestals     ring pedestals, the central one excluded
     * @param problemBlocks pedestals and stabilisers that have no mirrored twin
     * @param replenish     stability given back each cycle
     * @param costMult      essentia cost multiplier
     * @param dangerCount   problem blocks, each adding to the loss per cycle
     * @param countDelay    ticks between cycles: the configured delay
     */
    public record Result(List<BlockPos> pedestals, List<BlockPos> problemBlocks, float replenish,
                         float costMult, int dangerCount, int countDelay) {}

    public static Result scan(Level level, BlockPos matrix, InfusionConfig cfg) {
        // The central pedestal's spot, left out of the ring.
        BlockPos central = matrix.m_6625_(2);
        List<BlockPos> pedestals = new ArrayList<>();
        List<BlockPos> stabilisers = new ArrayList<>();
        int r = cfg.surroundingsRadius;
        for (BlockPos p : BlockPos.m_121940_(matrix.m_7918_(-r, -cfg.surroundingsDown, -r),
                matrix.m_7918_(r, cfg.surroundingsUp, r))) {
            if (level.m_7702_(p) instanceof PedestalBlockEntity) {
                // The loop position is copied before it is stored, because the box iterator reuses
                // one mutable position.
                if (!p.equals(central)) pedestals.add(p.m_7949_());
            } else if (level.m_8055_(p).m_60734_() instanceof IInfusionStabiliser s
                    && s.canStabaliseInfusion(level, p)) {
                stabilisers.add(p.m_7949_());
            }
        }

        List<BlockPos> problems = new ArrayList<>();
        float replenish = 0.0f;
        for (BlockPos p : pedestals) {
            // An unpaired pedestal costs no replenish; it only adds to the problems and so to
            // dangerCount.
            if (!(level.m_7702_(mirror(matrix, p)) instanceof PedestalBlockEntity)) problems.add(p);
        }
        for (BlockPos p : stabilisers) {
            Block block = level.m_8055_(p).m_60734_();
            float amount = block instanceof IInfusionStabiliserExt ext
                    ? ext.getStabilizationAmount(level, p) : PLAIN_STABILISER;
            BlockPos twin = mirror(matrix, p);
            // The twin must be the very same block, not just any stabiliser. Both members of a
            // pair are counted, so two plain ones give 0.2.
            if (level.m_8055_(twin).m_60734_() == block) {
                replenish += amount;
            } else {
                // Without its twin a stabiliser costs its penalty (a plain one, its amount).
                replenish -= block instanceof IInfusionStabiliserExt ext
                        ? (ext.hasSymmetryPenalty(level, p, twin) ? ext.getSymmetryPenalty(level, p) : 0.0f)
                        : amount;
                problems.add(p);
            }
        }
        // The scan never changes the cost multiplier; it is always 1.0 here.
        return new Result(pedestals, problems, replenish, 1.0f, problems.size(), cfg.cycleDelayTicks());
    }

    /** The position mirrored through the matrix's vertical column, at the same height. */
    public static BlockPos mirror(BlockPos matrix, BlockPos p) {
        // E.g. matrix at x 10, z 10 and p at x 12, z 7 give x 8, z 13.
        return new BlockPos(2 * matrix.m_123341_() - p.m_123341_(), p.m_123342_(),
                2 * matrix.m_123343_() - p.m_123343_());
    }
}
