// Plain stand-in of net.minecraft.world.entity.ai.goal.GoalSelector, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mob's goals by priority (lower first). Each tick: running goals that can no longer continue
 * stop; a goal that can be used starts when each of its flags is free or held by an interruptable
 * goal of a later priority (which then stops); the running goals tick.
 */
public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> m_148105_() { return goals; }

    /**
     * Checks and ticks every goal each tick; the game checks every other tick and otherwise ticks
     * only every-tick goals.
     */
    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.m_7620_() && !w.m_26015_().m_8045_()) release(w);
        }
        List<WrappedGoal> byPriority = new ArrayList<>(goals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : byPriority) {
            if (w.m_7620_() || !free(w) || !w.m_26015_().m_8036_()) continue;
            for (Goal.Flag f : w.m_26015_().m_7684_()) {
                WrappedGoal holder = locks.get(f);
                if (holder != null) release(holder);
                locks.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : goals) if (w.m_7620_()) w.m_26015_().m_8037_();
    }

    private boolean free(WrappedGoal w) {
        for (Goal.Flag f : w.m_26015_().m_7684_()) {
            WrappedGoal holder = locks.get(f);
            if (holder != null && (holder.m_26012_() <= w.m_26012_() || !holder.m_26015_().m_6767_())) return false;
        }
        return true;
    }

    private void release(WrappedGoal w) {
        w.stop();
        locks.values().removeIf(h -> h == w);
    }
}
