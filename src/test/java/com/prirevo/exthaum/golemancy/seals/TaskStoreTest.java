/*
 * Exercises TaskStore's static per-level task list against one registered seal whose suspension
 * hook records every task handed to it. Each tick is a sweep that uses the seal data. Tasks age
 * and are suspended once Task.LIFESPAN sweeps have passed, completed tasks are dropped, and tasks
 * whose seal was removed are dropped without suspension. Because the store is static, clearAll
 * after each test keeps one test's tasks out of the next.
 */
package com.prirevo.exthaum.golemancy.seals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskStoreTest {

    @TempDir Path dir;
    ServerLevel level;
    SealsLevelData seals;
    /**
     * The seal's onTaskSuspension hook fills this list, so tests can see which tasks reached the
     * seal.
     */
    final List<Task> suspended = new ArrayList<>();
    final SealPos at = new SealPos(new BlockPos(0, 63, 0), Direction.UP);

    @BeforeEach
    void setUp() {
        level = new MinecraftServer(dir, 7L).m_129783_();
        seals = SealsLevelData.get(level);
        // The seal sits at the same SealPos that every task below names, which is how the sweep
        // finds it.
        seals.add(new SealEntity(at, new SealBase("test") {
            @Override public void tickSeal(Level l, ISealEntity s) {}
            @Override public void onTaskSuspension(Level l, Task t) { suspended.add(t); }
        }));
    }

    @AfterEach
    void reset() {
        TaskStore.clearAll();
    }

    @Test
    void aTaskAgesEachSweepAndIsSuspendedWhenItsLifespanRunsOut() {
        Task t = new Task(at, new BlockPos(1, 64, 1));
        assertTrue(TaskStore.add(level, t));
        // A second task for the same seal and target is refused, so duplicates are never stored
        // twice.
        assertFalse(TaskStore.add(level, new Task(at, new BlockPos(1, 64, 1))));
        // One sweep fewer than Task.LIFESPAN keeps the task stored and unsuspended, for example
        // nine sweeps when the lifespan is 10.
        for (int i = 1; i < Task.LIFESPAN; i++) TaskStore.tick(level, seals);
        assertEquals(1, TaskStore.count(level));
        assertTrue(suspended.isEmpty());
        // This last sweep both removes the task and hands it to the seal's suspension hook.
        TaskStore.tick(level, seals);
        assertEquals(0, TaskStore.count(level));
        assertTrue(t.isSuspended());
        assertEquals(List.of(t), suspended);
    }

    @Test
    void theSweepDropsCompletedTasksAndThoseOfRemovedSealsUnsuspended() {
        Task done = new Task(at, new BlockPos(1, 64, 1));
        Task orphan = new Task(at, new BlockPos(2, 64, 2));
        TaskStore.add(level, done);
        // The task is marked complete after it was added, so the next sweep drops it, and the
        // final empty-list check shows it never reached the suspension hook.
        done.setCompleted(true);
        TaskStore.tick(level, seals);
        assertEquals(0, TaskStore.count(level));
        TaskStore.add(level, orphan);
        // With the seal removed, the sweep drops the orphan but leaves it unsuspended and
        // unreported.
        seals.remove(at);
        TaskStore.tick(level, seals);
        assertEquals(0, TaskStore.count(level));
        assertFalse(orphan.isSuspended());
        assertTrue(suspended.isEmpty());
    }
}
