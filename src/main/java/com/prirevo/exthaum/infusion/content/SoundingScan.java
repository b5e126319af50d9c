package com.prirevo.exthaum.infusion.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The sounding scan: the ore blocks within {@link #range} of the clicked block, grouped into
 * veins (touching blocks of the same kind).
 */
public final class SoundingScan {

    /** What counts as ore. */
    public static final TagKey<Block> ORES =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));

    private SoundingScan() {}

    /** Scan radius: 8 blocks, and 4 more per level. */
    public static int range(int level) {
        // Level 1 scans 12 blocks, level 4 (SOUNDING's top) 24.
        return 8 + 4 * level;
    }

    public static boolean isOre(BlockState state) {
        return state.m_204336_(ORES);
    }

    /** The veins within range of {@code centre}, each a list of block positions. */
    public static List<List<BlockPos>> scan(Level level, BlockPos centre, int rank) {
        int r = range(rank);
        Set<BlockPos> seen = new HashSet<>();
        List<List<BlockPos>> groups = new ArrayList<>();
        // The cube holds (2r + 1)^3 positions: at level 4, r = 24 and 49^3 = 117,649 state
        // lookups.
        for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-r, -r, -r), centre.m_7918_(r, r, r))) {
            BlockState state = level.m_8055_(p);
            // A position already taken into an earlier vein is skipped, so each ore block lands in
            // exactly one group.
            if (!isOre(state) || seen.contains(p)) continue;
            List<BlockPos> group = new ArrayList<>();
            Deque<BlockPos> open = new ArrayDeque<>();
            open.add(p.m_7949_());
            seen.add(p.m_7949_());
            while (!open.isEmpty()) {
                BlockPos q = open.poll();
                group.add(q);
                for (BlockPos n : BlockPos.m_121940_(q.m_7918_(-1, -1, -1), q.m_7918_(1, 1, 1))) {
                    // Veins are followed out to the cube's corner distance (r*r*3), so a vein may
                    // reach past the scanned cube: r = 12 allows up to 432.
                    if (seen.contains(n) || n.m_123331_(centre) > (double) r * r * 3) continue;
                    // One block kind per vein, so two touching ores of different kinds form two
                    // veins.
                    if (level.m_8055_(n).m_60734_() != state.m_60734_()) continue;
                    seen.add(n.m_7949_());
                    open.add(n.m_7949_());
                }
            }
            groups.add(group);
        }
        return groups;
    }

    /** The middle of a group, at block centres. */
    public static double[] centroid(List<BlockPos> group) {
        double x = 0, y = 0, z = 0;
        for (BlockPos p : group) {
            x += p.m_123341_() + 0.5;
            y += p.m_123342_() + 0.5;
            z += p.m_123343_() + 0.5;
        }
        // An empty group would give NaN; scan never returns one, since each group starts with p.
        return new double[]{x / group.size(), y / group.size(), z / group.size()};
    }
}
