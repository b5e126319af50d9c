package com.prirevo.exthaum.infusion;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * <b>The infusion tuning dials, read from a data file so they can be adjusted without
 * a recompile.</b>
 *
 * <p>Read from ONE optional file, merged over the built-in defaults:
 * <ul>
 *   <li>{@code data/exthaum/thaum/infusion.json} — all dials, at once, left out = default</li>
 * </ul>
 * A file that fails to parse falls back to the defaults entirely.
 *
 * <p>Changes land on {@code /reload}; the live altars re-read {@link #get()} each tick,
 * so a reload retunes every running infusion in place.
 */
public final class InfusionConfig extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DIR = "thaum";
    private static final ResourceLocation MAIN =
            new ResourceLocation("exthaum", "infusion");

    /** The active dial set. Defaults to the built-ins until the first reload. */
    private static volatile InfusionConfig CURRENT = new InfusionConfig();
    /**
     * CURRENT is volatile and always replaced whole, so a reader sees either the old or the new
     * dial set, never a half-loaded mix.
     */
    public static InfusionConfig get() { return CURRENT; }

    // ----- The dials, with their built-in defaults. -----

    /** Master switch. While off, infusion altars do nothing. */
    public boolean enabled = false;
    /** With no essentia supply registered: true = essentia draws always succeed,
     *  false = they always fail. */
    public boolean essentiaScaffold = true;
    /** Essentia search range, in blocks. */
    public int essentiaRange = 12;
    /** Stability cost when essentia can't be supplied. */
    public float essentiaStarveStabilityCost = 0.25f;
    /** Lower bound of the cost multiplier. */
    public float costMultFloor = 0.5f;
    /** Denominator of the continuous essentia drain. Larger = gentler. */
    public int essentiaCreepDenominator = 3;

    /** Base cycle length in ticks; the actual delay is {@link #cycleDelayTicks()}. */
    public int cycleTicks = 10;

    /** Cycles spent on each ingredient. */
    public int ingredientCycles = 5;

    /**
     * Random span of the damage dealt by the XP drain.
     */
    public int xpDrainDamageSpan = 2;

    /** Upper bound for stability. */
    public int stabilityCap = 25;
    /** Lower bound for stability. */
    public float stabilityFloor = -100.0f;

    /** While stability is negative, a cycle botches unless
     *  {@code rand(botchDivisor) > |stability|}. */
    public int botchDivisor = 1500;
    /** Range of stability restored after a botch. */
    public float botchStabilityRefundMin = 5.0f;
    public float botchStabilityRefundMax = 10.0f;

    // Radius of botch effects
    public double effectRadius = 10.0;

    //              BOTCH BALANCE (table defs in InfusionBotchTable.java)
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v

    /** Zap damage: a minimum plus a random span. */
    public int zapDamageMin = 4;
    public int zapDamageSpan = 4;
    /** Harm: taint and exhaustion durations, in ticks. */
    public int harmTaintTicks = 120;
    public int harmExhaustTicks = 2400;
    /** Minimum stability regained per idle regeneration step. */
    public float idleRegenFloor = 0.1f;
    /** Arcane explosion: power range and whether it sets fire. */
    public float explosionPowerMin = 1.5f;
    public float explosionPowerMax = 2.5f;
    public boolean explosionCausesFire = false;
    /** Warp: chance of sticky warp, and the sticky / temporary amounts. */
    public float warpStickyChance = 0.25f;

    public int warpStickyAmount = 1;
    public int warpTemporaryMin = 2;
    public int warpTemporarySpan = 4;

    //         DIMINISHING RETURNS
    //V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
    /** Diminishing-returns factor for the per-cycle stability loss. */
    public double diminishingReturns = 0.75;
    /** Whether diminishing returns also apply to penalties. */
    public boolean diminishPenaltiesToo = false;

    //            MITIGATOR + SURROUNDINGS SCAN
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v
    /** Cost of one mitigation. */
    public int mitigatorCost = 10;
    /** Surroundings scan: horizontal radius and blocks scanned up and down. */
    public int surroundingsRadius = 8;
    public int surroundingsUp = 3;
    public int surroundingsDown = 7;

    //               SABOTAGE (central input missing mid-craft)
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v
    /** Whether a missing central input aborts the craft. If false, the craft botches
     *  every cycle instead. */
    public boolean sabotageAbortsCraft = true;

    //               HINTS
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v
    /** Whether pending ingredients are shown. */
    public boolean showPendingIngredients = false;

    //         STALLS
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v
    public int stallCycles = 4;

    public int stallNoticeCycles = 40;

    // RUNIC shield recharge
    //v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v   v
    /** Ticks per recharged shield point. */
    public int runicShieldRechargeTicks = 40;
    /** Ticks to wait before recharging. */
    public int runicShieldWaitTicks = 80;
    /** Vis cost per recharged shield point. */
    public float runicShieldVisCost = 1.0f;

    /**
     * Ticks between crafting cycles: half of {@code cycle_ticks}, at least 1.
     */
    public int cycleDelayTicks() { return Math.max(1, cycleTicks / 2); }

    public InfusionConfig() { super(GSON, DIR); }

    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager mgr,
                         ProfilerFiller profiler) {
        // A fresh default instance is built on each reload, so keys removed from the file return
        // to their defaults rather than keeping earlier values.
        InfusionConfig next = new InfusionConfig();

        JsonElement el = resources.get(MAIN);
        if (el != null && el.isJsonObject()) {
            try {
                // read() mutates next directly; if it throws halfway, the partial values are
                // dropped by the replacement below.
                next.read(el.getAsJsonObject());
                ThaumMod.LOGGER.info("[THAUM/INFUSION] dials loaded: enabled={}, cycle every {}t,"
                        + " cap {}, botch 1/{}", next.enabled, next.cycleDelayTicks(),
                        next.stabilityCap, next.botchDivisor);
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/INFUSION] bad infusion.json, using defaults: {}",
                        ex.getMessage());
                // Any parse or type error discards every dial in the file, not just the bad one.
                next = new InfusionConfig();
            }
        } else {
            ThaumMod.LOGGER.debug("[THAUM/INFUSION] no data/exthaum/thaum/infusion.json found;"
                    + " built-in defaults");
        }

        // Published only after the read is complete, so altars ticking mid-reload keep the
        // previous set.
        CURRENT = next;
    }

    private void read(JsonObject json) {
        enabled = boolOr(json, "enabled", enabled);
        essentiaScaffold = boolOr(json, "essentia_scaffold", essentiaScaffold);
        // Counts, divisors and spans are floored at 1 so later division and random bounds never
        // see zero; for example botch_divisor 0 becomes 1.
        essentiaRange = Math.max(1, intOr(json, "essentia_range", essentiaRange));
        essentiaStarveStabilityCost = (float) dblOr(json, "essentia_starve_stability_cost", essentiaStarveStabilityCost);
        costMultFloor = (float) dblOr(json, "cost_mult_floor", costMultFloor);
        essentiaCreepDenominator = Math.max(1, intOr(json, "essentia_creep_denominator", essentiaCreepDenominator));
        cycleTicks = Math.max(1, intOr(json, "cycle_ticks", cycleTicks));
        ingredientCycles = Math.max(1, intOr(json, "ingredient_cycles", ingredientCycles));
        xpDrainDamageSpan = Math.max(1, intOr(json, "xp_drain_damage_span", xpDrainDamageSpan));
        // The cap and floor are not clamped or ordered against each other, so a cap below the
        // floor is accepted as given.
        stabilityCap = intOr(json, "stability_cap", stabilityCap);
        stabilityFloor = (float) dblOr(json, "stability_floor", stabilityFloor);
        botchDivisor = Math.max(1, intOr(json, "botch_divisor", botchDivisor));
        botchStabilityRefundMin = (float) dblOr(json, "botch_stability_refund_min", botchStabilityRefundMin);
        botchStabilityRefundMax = (float) dblOr(json, "botch_stability_refund_max", botchStabilityRefundMax);

        // Radii, durations and costs only need to be non-negative, so they are floored at 0
        // instead of 1.
        effectRadius = Math.max(0.0, dblOr(json, "effect_radius", effectRadius));

        zapDamageMin = Math.max(0, intOr(json, "zap_damage_min", zapDamageMin));
        // Spans are floored at 1 because they serve as random bounds, which must be positive.
        zapDamageSpan = Math.max(1, intOr(json, "zap_damage_span", zapDamageSpan));
        harmTaintTicks = Math.max(0, intOr(json, "harm_taint_ticks", harmTaintTicks));
        harmExhaustTicks = Math.max(0, intOr(json, "harm_exhaust_ticks", harmExhaustTicks));
        
        idleRegenFloor = (float) dblOr(json, "idle_regen_floor", idleRegenFloor);
        explosionPowerMin = (float) dblOr(json, "explosion_power_min", explosionPowerMin);
        explosionPowerMax = (float) dblOr(json, "explosion_power_max", explosionPowerMax);
        explosionCausesFire = boolOr(json, "explosion_causes_fire", explosionCausesFire);

        warpStickyChance = (float) dblOr(json, "warp_sticky_chance", warpStickyChance);
        warpStickyAmount = Math.max(0, intOr(json, "warp_sticky_amount", warpStickyAmount));
        warpTemporaryMin = Math.max(0, intOr(json, "warp_temporary_min", warpTemporaryMin));
        warpTemporarySpan = Math.max(1, intOr(json, "warp_temporary_span", warpTemporarySpan));

        // The diminishing factor is taken unbounded.
        diminishingReturns = dblOr(json, "diminishing_returns", diminishingReturns);
        diminishPenaltiesToo = boolOr(json, "diminish_penalties_too", diminishPenaltiesToo);

        mitigatorCost = Math.max(0, intOr(json, "mitigator_cost", mitigatorCost));
        surroundingsRadius = Math.max(1, intOr(json, "surroundings_radius", surroundingsRadius));
        surroundingsUp = Math.max(0, intOr(json, "surroundings_up", surroundingsUp));
        surroundingsDown = Math.max(0, intOr(json, "surroundings_down", surroundingsDown));

        sabotageAbortsCraft = boolOr(json, "sabotage_aborts_craft", sabotageAbortsCraft);

        showPendingIngredients = boolOr(json, "show_pending_ingredients", showPendingIngredients);

        stallCycles = Math.max(1, intOr(json, "stall_cycles", stallCycles));
        stallNoticeCycles = Math.max(1, intOr(json, "stall_notice_cycles", stallNoticeCycles));

        runicShieldRechargeTicks = Math.max(1, intOr(json, "runic_shield_recharge_ticks", runicShieldRechargeTicks));
        runicShieldWaitTicks = Math.max(0, intOr(json, "runic_shield_wait_ticks", runicShieldWaitTicks));
        runicShieldVisCost = (float) Math.max(0.0, dblOr(json, "runic_shield_vis_cost", runicShieldVisCost));

        // Swap min/max pairs given in the wrong order
        if (botchStabilityRefundMax < botchStabilityRefundMin) {
            float t = botchStabilityRefundMin;
            botchStabilityRefundMin = botchStabilityRefundMax;
            botchStabilityRefundMax = t;
        }
        if (explosionPowerMax < explosionPowerMin) {
            float t = explosionPowerMin;
            explosionPowerMin = explosionPowerMax;
            explosionPowerMax = t;
        }
    }

    // --- typed reads: missing keys keep the given default ---
    private static int intOr(JsonObject json, String key, int fallback) {
        // A key that is present but of the wrong JSON type throws here, which apply() catches and
        // turns into defaults.
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }
    private static double dblOr(JsonObject json, String key, double fallback) {
        return json.has(key) ? json.get(key).getAsDouble() : fallback;
    }
    private static boolean boolOr(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager mgr,
                           ProfilerFiller profiler) {
        // The reload hook only delegates, so all loading logic stays in apply().
        apply(resources, mgr, profiler);
    }
}
