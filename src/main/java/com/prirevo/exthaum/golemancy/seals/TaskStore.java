package com.prirevo.exthaum.golemancy.seals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The open tasks of each level. Not saved: seals post them again as they tick. */
public final class TaskStore {
    /**
     * Keyed by the level object itself; a level's list stays here, even once empty, until clearAll
     * runs.
     */
    private static final Map<Level, List<Task>> TASKS = new HashMap<>();

    private TaskStore() {}

    public static int count(Level level) {
        List<Task> list = TASKS.get(level);
        return list == null ? 0 : list.size();
    }

    /** A snapshot of the level's open tasks. */
    public static List<Task> tasks(Level level) {
        // A copy, so callers can iterate while add or tick change the live list; a level with no
        // entry yields an empty list.
        return new ArrayList<>(TASKS.getOrDefault(level, List.of()));
    }

    /** Posts the task; false when the seal already has one open for that block or entity. */
    public static boolean add(Level level, Task task) {
        List<Task> list = TASKS.computeIfAbsent(level, k -> new ArrayList<>());
        for (Task t : list) {
            if (t.sameTarget(task)) return false;
        }
        list.add(task);
        return true;
    }

    /**
     * The sweep: drops tasks that are done, whose seal is gone or whose entity died, ages the
     * rest and suspends those that expire.
     */
    public static void tick(ServerLevel level, SealsLevelData seals) {
        List<Task> list = TASKS.get(level);
        if (list == null) return;
        // Removal goes through the iterator; removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<Task> it = list.iterator(); it.hasNext(); ) {
            Task t = it.next();
            SealEntity se = seals.get(t.getSealPos());
            if (se == null || t.isCompleted() || (t.getEntity() != null && !t.getEntity().m_6084_())) {
                it.remove();
            } else if (t.age()) {
                t.setSuspended(true);
                se.getSeal().onTaskSuspension(level, t);
                it.remove();
            }
        }
    }

    public static void clearAll() {
        TASKS.clear();
    }
}
