package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class InfusionCycle {

    private InfusionCycle() {}

    public enum Outcome { IDLE, CONTINUED, BOTCHED, ABORTED }

    /**
     * Per-tick entry point. While not crafting, an active altar below the cap slowly regains
     * stability; while crafting, {@link #cycle} runs once the cycle delay has passed.
     */
    public static Outcome tick(InfusionAltar altar) {
        InfusionConfig cfg = InfusionConfig.get();
        if (!cfg.enabled) return Outcome.IDLE;                        // master switch: dormant

        InfusionState s = altar.state();
        // The counter advances on every enabled tick, idle or crafting, so it also times idle
        // regeneration.
        s.ticksSinceCycle++;
        // A positive per-altar countDelay overrides the configured delay; zero or less means the
        // config value applies.
        int delay = s.countDelay > 0 ? s.countDelay : cfg.cycleDelayTicks();

        if (!s.crafting) {
            // Idle altar: regenerate toward the cap at most once per delay (at least 5 ticks).
            if (altar.isActive() && s.stability < cfg.stabilityCap
                    && s.ticksSinceCycle >= Math.max(5, delay)) {
                s.ticksSinceCycle = 0;
                // Each step adds at least idleRegenFloor, so a zero or negative replenish still
                // recovers 0.1 per step by default.
                s.stability = Mth.m_14036_(s.stability
                        + Math.max(cfg.idleRegenFloor, s.stabilityReplenish),
                        cfg.stabilityFloor, cfg.stabilityCap);
            }
            return Outcome.IDLE;
        }
        // While crafting, one cycle runs per delay; with cycle_ticks 10 that is every 5 ticks.
        if (s.ticksSinceCycle < delay) return Outcome.IDLE;

        s.ticksSinceCycle = 0;
        return cycle(altar, cfg);
    }

    /**
     * One crafting cycle: applies the random stability loss and the replenish, then advances
     * the recipe unless the cycle botches. After a botch, part of the stability is refunded.
     * A missing central input always botches and, under {@code sabotage_aborts_craft}, aborts
     * the craft.
     */
    public static Outcome cycle(InfusionAltar altar, InfusionConfig cfg) {
        InfusionState s = altar.state();
        RandomSource r = altar.level().f_46441_;

        // Random loss, then replenish, clamped.
        s.stability -= r.m_188501_() * s.lossPerCycle(cfg);
        s.stability += s.stabilityReplenish;
        // Clamping before the botch check keeps the botch chance bounded by the floor; with -100
        // and divisor 1500 the worst case is about 100/1500, or 6.7% per cycle.
        s.stability = Mth.m_14036_(s.stability, cfg.stabilityFloor, cfg.stabilityCap);

        boolean inputPresent = altar.isCentralInputPresent();
        if (inputPresent) {
            if (s.stability >= 0.0f) {
                altar.advanceRecipe();                              // stable: always continues
                return Outcome.CONTINUED;
            }
            // The roll is 0..botchDivisor-1; at stability -30 with divisor 1500 it passes when
            // above 30, a 1469/1500 chance of continuing.
            if (r.m_188503_(cfg.botchDivisor) > Math.abs(s.stability)) {
                altar.advanceRecipe();                              // unstable, but the roll passed
                return Outcome.CONTINUED;
            }
        }

        // Reached on a failed roll or whenever the central input is missing, whatever the
        // stability.
        float before = s.stability;
        String what = InfusionBotchTable.fire(altar, cfg, r);

        // Uniform between min and max, which read() guarantees are ordered.
        float refund = cfg.botchStabilityRefundMin
                + r.m_188501_() * (cfg.botchStabilityRefundMax - cfg.botchStabilityRefundMin);
        s.stability = Mth.m_14036_(s.stability + refund, cfg.stabilityFloor, cfg.stabilityCap);

        altar.onBotchLesson();

        ThaumMod.LOGGER.info("[THAUM/INFUSION] BOTCH at {}: {} — cause {} — stability {} -> {} after refund",
                altar.pos(), what,
                inputPresent
                        ? String.format("unstable roll at %.2f (chance %.3f/cycle)", before, Math.abs(before) / cfg.botchDivisor)
                        : "central input MISSING (sabotage: botches every cycle)",
                String.format("%.2f", before), String.format("%.2f", s.stability));

        // Only a missing input can abort; ordinary botches keep the craft running.
        if (inputPresent) return Outcome.BOTCHED;
        if (cfg.sabotageAbortsCraft) {
            // State is reset before the callback, so onCraftAborted sees an idle altar.
            s.reset();
            altar.onCraftAborted();
            return Outcome.ABORTED;
        }
        return Outcome.BOTCHED;                                     // keeps botching each cycle until the input returns
    }

    /**
     * Arm a fresh craft. {@code stability} is left as it is.
     */
    public static void begin(InfusionAltar altar, float recipeInstability, float costMult) {
        InfusionState s = altar.state();
        s.crafting = true;
        // Negative instability is clamped to 0, so a recipe cannot add stability through its loss
        // term.
        s.recipeInstability = Math.max(0.0f, recipeInstability);
        s.costMult = costMult;
        // The cycle timer restarts, so the first cycle runs one full delay after begin.
        s.ticksSinceCycle = 0;
    }

    /** Ends the craft by resetting the altar's infusion state. */
    public static void finish(InfusionAltar altar) {
        altar.state().reset();
    }
}
