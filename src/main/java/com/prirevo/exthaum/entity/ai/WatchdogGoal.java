/*
 * Every goal call passes through to the wrapped goal. A counter tracks how many times its tick ran
 * in the current run. The continue check looks at the counter first and returns false once it
 * reaches the limit, so the selector stops the goal. Start and stop both reset the counter and the
 * flag. Flags and the interrupt and per-tick settings are forwarded, so the selector treats the
 * wrapper like the goal it wraps.
 */
package com.prirevo.exthaum.entity.ai;

import com.prirevo.exthaum.ThaumMod;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Wraps a goal and passes every call through to it, but once the goal has run for limitTicks
 * ticks it is forced to stop, and a warning is logged once per run.
 */
public final class WatchdogGoal extends Goal {

    private final Goal delegate;
    private final Mob owner;
    private final int limitTicks;
    private final String label;

    /**
     * Counts calls to tick since the last start or stop, which need not equal game ticks.
     */
    private int ticksRunning;
    private boolean trippedThisRun;

    public WatchdogGoal(Mob owner, Goal delegate, int limitTicks, String label) {
        this.owner = owner;
        this.delegate = delegate;
        this.limitTicks = limitTicks;
        this.label = label;
    }

    public String label() {
        return label;
    }

    public Goal delegate() {
        return delegate;
    }

    public boolean tripped() {
        return trippedThisRun;
    }

    @Override
    public boolean m_8036_() {
        return delegate.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Checked before the delegate, so the limit wins even when the delegate wants to go on. A
        // limit of 0 stops the goal at the first check.
        if (ticksRunning >= limitTicks) {
            // The flag keeps repeated checks within one run from logging again.
            if (!trippedThisRun) {
                trippedThisRun = true;
                ThaumMod.LOGGER.warn(
                        "[THAUM-WATCHDOG] goal '{}' on entity {} ran {} ticks without"
                        + " releasing — forcing stop. If this repeats on a timer, the"
                        + " goal's canContinueToUse() never goes false.",
                        label, owner.m_19879_(), ticksRunning);
            }
            return false;
        }
        return delegate.m_8045_();
    }

    @Override
    public void m_8056_() {
        // Reset in both start and stop, so each run begins with a fresh count whichever hook ran
        // last.
        ticksRunning = 0;
        trippedThisRun = false;
        delegate.m_8056_();
    }

    @Override
    public void m_8041_() {
        ticksRunning = 0;
        trippedThisRun = false;
        delegate.m_8041_();
    }

    @Override
    public void m_8037_() {
        // The only place the counter grows, so a goal that is never ticked never trips.
        ticksRunning++;
        delegate.m_8037_();
    }

    @Override
    public boolean m_6767_() {
        return delegate.m_6767_();
    }

    @Override
    public boolean m_183429_() {
        return delegate.m_183429_();
    }

    @Override
    public EnumSet<Flag> m_7684_() {
        // Forwarding the flags keeps the selector's control locks the same as for the bare goal.
        return delegate.m_7684_();
    }

    @Override
    public void m_7021_(EnumSet<Flag> flags) {
        delegate.m_7021_(flags);
    }
}
