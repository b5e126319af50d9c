/*
 * Builds one log line from a mob and its goal selector. The line holds game time, entity id, tag,
 * position, distance moved since the previous call, whether navigation is done, the target's id
 * and each goal's running state. The only state kept between calls is the last position, so
 * sharing one probe between mobs would mix their deltas.
 */
package com.prirevo.exthaum.entity.ai;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.Vec3;

/**
 * Diagnostic that logs one line per call: the mob's position and move delta since the last
 * call, its navigation and target state, and whether each of its goals is running.
 */
public final class GoalProbe {

    private final String tag;
    private Vec3 lastPos;

    public GoalProbe(String tag) {
        this.tag = tag;
    }

    public void tick(Mob mob, GoalSelector goals) {
        Vec3 pos = mob.m_20182_();
        // The first call has no previous position and logs a delta of 0. Later calls log the
        // straight-line distance from the last call.
        double delta = lastPos == null ? 0 : pos.m_82554_(lastPos);
        lastPos = pos;

        StringBuilder line = new StringBuilder(160);
        line.append("[THAUM-PROBE] t=").append(mob.m_9236_().m_46467_())
                .append(" e=").append(mob.m_19879_())
                .append(' ').append(tag)
                .append(" pos=(").append(fmt(pos.f_82479_)).append(',').append(fmt(pos.f_82480_))
                .append(',').append(fmt(pos.f_82481_)).append(")")
                .append(" d=").append(String.format("%.4f", delta))
                .append(" nav=").append(mob.m_21573_().m_26571_() ? "done" : "running")
                .append(" tgt=").append(mob.m_5448_() == null ? "none" : mob.m_5448_().m_19879_())
                .append(" |");

        // Goals are listed in the selector's iteration order, each written as name=RUN or
        // name=idle.
        for (WrappedGoal wrapped : goals.m_148105_()) {
            line.append(' ').append(name(wrapped)).append('=')
                    .append(wrapped.m_7620_() ? "RUN" : "idle");
        }

        ThaumMod.LOGGER.info(line.toString());
    }

    private static String name(WrappedGoal wrapped) {
        // Wrapped watchdog goals show their label. Other goals show their class's simple name,
        // which is empty for anonymous classes.
        if (wrapped.m_26015_() instanceof WatchdogGoal watchdog) return watchdog.label();
        return wrapped.m_26015_().getClass().getSimpleName();
    }

    private static String fmt(double d) {
        return String.format("%.2f", d);
    }
}
