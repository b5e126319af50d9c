package com.prirevo.exthaum.infusion;

import net.minecraft.nbt.CompoundTag;

/**
 * The live numbers of one altar: stability and what the surroundings add to it, the recipe's
 * instability, the cycle cadence and the crafting flag. Saved by the matrix under its own key.
 */
public final class InfusionState {

    /** Current stability, kept between {@code stability_floor} and {@code stability_cap}. */
    public float stability;
    /** Stability the surroundings give back each cycle (negative = they drain it). */
    public float stabilityReplenish;
    /** Essentia cost multiplier taken from the surroundings. */
    public float costMult = 1.0f;
    /** Problem blocks counted by the surroundings scan; each adds to the loss per cycle. */
    public int dangerCount;
    /** Ticks between cycles; zero or less means the configured delay. */
    public int countDelay;
    /** Ticks since the last cycle (or idle regeneration step). */
    public int ticksSinceCycle;
    /** Is a ritual in flight? */
    public boolean crafting;
    /** The running recipe's instability, never negative. */
    public float recipeInstability;

    /** Ends a ritual; stability and what the surroundings gave are kept. */
    public void reset() {
        // Stability and the surroundings' numbers are left alone, so the next ritual starts from
        // the current stability.
        crafting = false;
        recipeInstability = 0.0f;
        ticksSinceCycle = 0;
    }

    /**
     * The most stability one cycle can lose: the recipe's instability raised to
     * {@code diminishing_returns}, plus one per danger (inside the power when
     * {@code diminish_penalties_too}).
     */
    public float lossPerCycle(InfusionConfig cfg) {
        if (cfg.diminishPenaltiesToo) {
            // Penalties inside the power grow faster, e.g. instability 4, danger 2, exponent 1.5
            // give 6^1.5 ≈ 14.7, against 4^1.5 + 2 = 10 on the other branch.
            return (float) Math.pow(recipeInstability + dangerCount, cfg.diminishingReturns);
        }
        return (float) Math.pow(recipeInstability, cfg.diminishingReturns) + dangerCount;
    }

    /** Chance that one cycle botches: none while stable, else |stability| / {@code botch_divisor}. */
    public float botchChance(InfusionConfig cfg) {
        if (stability >= 0.0f) return 0.0f;
        // E.g. stability -30 with divisor 100 gives 0.3, and the result is capped at 1.
        return Math.min(1.0f, Math.abs(stability) / cfg.botchDivisor);
    }

    /** A word for the stability: above half the cap, non-negative, above half the floor, or below. */
    public String tier(InfusionConfig cfg) {
        // E.g. cap 25 and floor -25: 12.5 and up is very stable, 0 and up stable, above -12.5
        // unstable, otherwise very unstable.
        if (stability >= cfg.stabilityCap / 2.0f) return "VERY_STABLE";
        if (stability >= 0.0f) return "STABLE";
        if (stability > cfg.stabilityFloor / 2.0f) return "UNSTABLE";
        return "VERY_UNSTABLE";
    }

    public void load(CompoundTag tag) {
        stability = tag.m_128457_("Stability");
        stabilityReplenish = tag.m_128457_("Replenish");
        // Only CostMult has a default, so a tag without it keeps the neutral multiplier of 1.
        costMult = tag.m_128441_("CostMult") ? tag.m_128457_("CostMult") : 1.0f;
        dangerCount = tag.m_128451_("Danger");
        countDelay = tag.m_128451_("CountDelay");
        ticksSinceCycle = tag.m_128451_("TicksSinceCycle");
        crafting = tag.m_128471_("Crafting");
        recipeInstability = tag.m_128457_("Instability");
    }

    public CompoundTag save(CompoundTag tag) {
        // Keys must match those read in load.
        tag.m_128350_("Stability", stability);
        tag.m_128350_("Replenish", stabilityReplenish);
        tag.m_128350_("CostMult", costMult);
        tag.m_128405_("Danger", dangerCount);
        tag.m_128405_("CountDelay", countDelay);
        tag.m_128405_("TicksSinceCycle", ticksSinceCycle);
        tag.m_128379_("Crafting", crafting);
        tag.m_128350_("Instability", recipeInstability);
        return tag;
    }
}
