package com.prirevo.exthaum.taint;

import com.prirevo.exthaum.entity.TaintSeedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.LevelEvent;

/**
 * Positions of {@link TaintSeedEntity} seeds per dimension, used to decide whether taint may
 * spread near a position.
 *
 * <p>The registry is not trusted alone: {@link #isNearTaintSeed} checks each nearby entry
 * against a living seed entity in the world and prunes entries whose seed is gone.
 */
public final class TaintSeedRegistry {

    /**
     * Static holder, never instantiated.
     */
    private TaintSeedRegistry() {}

    /** Seed positions keyed by dimension. */
    private static final Map<ResourceKey<Level>, CopyOnWriteArrayList<BlockPos>> SEEDS =
            new ConcurrentHashMap<>();

    public static void add(ServerLevel level, BlockPos pos) {
        CopyOnWriteArrayList<BlockPos> list = SEEDS.computeIfAbsent(level.m_46472_(), k -> new CopyOnWriteArrayList<>());
        // Stored immutable so a later change to a mutable caller position cannot move a registered
        // entry; adding the same position twice has no effect.
        BlockPos immutable = pos.m_7949_();
        if (!list.contains(immutable)) {
            list.add(immutable);
        }
    }

    public static void remove(ServerLevel level, BlockPos pos) {
        CopyOnWriteArrayList<BlockPos> list = SEEDS.get(level.m_46472_());
        if (list != null) {
            // Removal uses equality by coordinates, so a mutable position with matching
            // coordinates removes the entry.
            list.remove(pos.m_7949_());
        }
    }

    /**
     * True if {@code pos} lies within {@link TaintConfig#taintSpreadArea} of any
     * <em>living</em> seed in {@code level}. Recorded positions within range whose seed
     * is gone are removed and do not answer <em>yes</em>.
     */
    public static boolean isNearTaintSeed(ServerLevel level, BlockPos pos) {
        CopyOnWriteArrayList<BlockPos> list = SEEDS.get(level.m_46472_());
        if (list == null || list.isEmpty()) {
            return false;
        }
        TaintConfig cfg = TaintConfig.get();
        double rSq = cfg.taintSpreadAreaSq();
        List<BlockPos> stale = null;
        for (BlockPos seed : list) {
            // Squared distance against squared range avoids a square root per entry.
            if (seed.m_123331_(pos) > rSq) {
                continue;
            }
            // A position is a question, not an answer. Confirm it.
            if (isSeedAlive(level, seed, cfg)) {
                return true;
            }
            // Collect dead seeds and prune them after the scan.
            if (stale == null) {
                stale = new ArrayList<>(2);
            }
            stale.add(seed);
        }
        if (stale != null) {
            // Pruned after the loop because the copy-on-write iterator reads a snapshot, and
            // removing the seeds one by one would copy the list each time.
            list.removeAll(stale);
        }
        return false;
    }

    /**
     * Whether a living seed entity is at the recorded position. With
     * {@link TaintConfig#seedGcRequiresLoadedChunk}, a seed in an unloaded chunk is
     * assumed alive because it cannot be searched for.
     */
    private static boolean isSeedAlive(ServerLevel level, BlockPos pos, TaintConfig cfg) {
        if (cfg.seedGcRequiresLoadedChunk && !level.m_46749_(pos)) {
            // Unloaded seeds are kept and count as living, so they can still allow spread and are
            // never pruned here.
            return true;
        }
        // Box grown by one block on each side so a seed that has drifted slightly off its recorded
        // block is still found.
        AABB box = new AABB(pos).m_82400_(1.0);
        // Only living seed entities count.
        List<TaintSeedEntity> living = level.m_6443_(
                TaintSeedEntity.class, box, LivingEntity::m_6084_);
        return !living.isEmpty();
    }

    /** Test/diagnostic accessors. */
    public static int count(ServerLevel level) {
        CopyOnWriteArrayList<BlockPos> list = SEEDS.get(level.m_46472_());
        return list == null ? 0 : list.size();
    }

    public static List<BlockPos> positions(ServerLevel level) {
        CopyOnWriteArrayList<BlockPos> list = SEEDS.get(level.m_46472_());
        // A read-only view over the live list, so callers see later adds and removals but cannot
        // change it.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /** Drops a level's seed positions when the level unloads. */
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel server) {
            // Positions are dropped along with the level and are not kept across an unload.
            SEEDS.remove(server.m_46472_());
        }
    }
}
