/*
 * Tracks chaos-source positions per world, keyed by the level's resource key, in a concurrent map
 * of copy-on-write lists. add and remove store or drop a position copy, positions prunes stale
 * loaded entries and returns an unmodifiable copy, count reads the raw size, and a level unload
 * discards that world's whole list.
 */
package com.prirevo.exthaum.source;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.LevelEvent;

/**
 * Per-world set of every chaos-source position. Positions are stored as
 * immutable copies.
 */
public final class ChaosSourceRegistry {
    private ChaosSourceRegistry() {}

    private static final Map<ResourceKey<Level>, CopyOnWriteArrayList<BlockPos>> SOURCES = new ConcurrentHashMap<>();

    public static void add(ServerLevel level, BlockPos pos) {
        // The world's list is created on first add, so remove, positions and count must all handle
        // its absence.
        CopyOnWriteArrayList<BlockPos> list = SOURCES.computeIfAbsent(level.m_46472_(), k -> new CopyOnWriteArrayList<>());
        BlockPos immutable = pos.m_7949_();
        // Duplicates are ignored, so a position appears at most once per world.
        if (!list.contains(immutable)) {
            list.add(immutable);
        }
    }

    public static void remove(ServerLevel level, BlockPos pos) {
        CopyOnWriteArrayList<BlockPos> list = SOURCES.get(level.m_46472_());
        if (list != null) {
            list.remove(pos.m_7949_());
        }
    }

    /** Snapshot of every registered source position in this world. */
    public static List<BlockPos> positions(ServerLevel level) {
        CopyOnWriteArrayList<BlockPos> list = SOURCES.get(level.m_46472_());
        if (list == null || list.isEmpty()) return Collections.emptyList();
        // Drop loaded positions that no longer hold a source block entity.
        for (BlockPos p : list) {
            if (!level.m_46749_(p) || level.m_7702_(p) instanceof ChaosSourceBlockEntity) continue;
            // Removing inside the loop works because a copy-on-write iterator walks the snapshot
            // taken when the loop began.
            list.remove(p);
        }
        return List.copyOf(list);
    }

    /** Number of registered source rocks in this world. */
    public static int count(ServerLevel level) {
        CopyOnWriteArrayList<BlockPos> list = SOURCES.get(level.m_46472_());
        // This size is not pruned, so it may exceed positions(level).size() until positions next
        // runs.
        return list == null ? 0 : list.size();
    }

    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel sl) {
            SOURCES.remove(sl.m_46472_());
        }
    }
}
