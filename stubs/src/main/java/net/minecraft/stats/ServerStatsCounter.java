// Plain stand-in of net.minecraft.stats.ServerStatsCounter, written from the mod's calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistics: a count per (type, value). */
public class ServerStatsCounter {
    private final Map<StatType<?>, Map<Object, Integer>> values = new HashMap<>();

    /** getValue */
    public <T> int m_13015_(StatType<T> type, T value) {
        return values.getOrDefault(type, Map.of()).getOrDefault(value, 0);
    }

    /** Counts up a statistic. */
    public <T> void increment(StatType<T> type, T value, int by) {
        // No cap at Integer.MAX_VALUE here, unlike the game.
        values.computeIfAbsent(type, t -> new HashMap<>()).merge(value, by, Integer::sum);
    }
}
