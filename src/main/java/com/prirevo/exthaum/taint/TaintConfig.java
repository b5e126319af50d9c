/*
 * Holds the taint tuning values and reloads them from data as a JSON reload listener. On each
 * reload, apply builds a fresh instance from built-in defaults, lets read overwrite and clamp
 * whichever keys taint.json supplies, and then publishes it as the shared CURRENT instance.
 * Gameplay code reads values through get(), so it always sees one complete set rather than a mix
 * of old and new values. A parse failure part-way through throws the partial instance away and
 * publishes plain defaults instead.
 */
package com.prirevo.exthaum.taint;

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
 * Gameplay dials for taint spread and taint mobs, loaded from data/exthaum/thaum/taint.json so
 * they can be tuned without recompiling. Missing or broken files fall back to the built-in defaults.
 */
public final class TaintConfig extends SimpleJsonResourceReloadListener
{
    /**
     * Handed to the superclass, which uses it to parse every JSON file found under DIR before
     * apply runs.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DIR = "thaum";
    /**
     * Key under which the listener files data/exthaum/thaum/taint.json in the map given to apply;
     * other files in that directory are ignored.
     */
    private static final ResourceLocation MAIN = new ResourceLocation("exthaum", "taint");

    /**
     * Starts as a defaults instance so get() never returns null before the first reload; volatile
     * so a reference swapped on reload is seen by every thread.
     */
    private static volatile TaintConfig CURRENT = new TaintConfig();

    /** Tunable gameplay dials with their built-in defaults. */
    public int taintSpreadArea = 32;          // blocks; taint spread radius
    /**
     * Not clamped by read, so a tuning file can set it to any float.
     */
    public float taintSpreadRate = 100.0f;
    public boolean seedGcRequiresLoadedChunk = true; // seed cleanup only runs while the seed's chunk is loaded
    public double seedHealth = 75.0;
    public double seedAttack = 4.0;
    public double staticTaintSpeed = 0.0;
    public double taintacleHealth = 50.0, taintacleAttack = 7.0;
    public double taintacleSmallHealth = 5.0, taintacleSmallAttack = 2.0;
    public double swarmHealth = 30.0, swarmAttackBase = 2.0;
    public double crawlerHealth = 8.0,  crawlerSpeed = 0.275,  crawlerAttack = 2.0;
    public int    seedReregisterTicks = 1200;    // at least 20
    public double seedStarveDamage = 0.5;
    public double seedStarveFlux = 0.1;
    public int    seedAuraDurationTicks = 100;
    public double seedSpacingFraction = 0.8;     // fraction of the spread area
    public double seedPrimeHealth = 150.0;
    public double seedPrimeAttack = 7.0;
    public double taintacleOffTaintDamage = 1.0;
    public int    taintletLifetimeTicks = 200;
    public double taintletExpiryDamage = 10.0;
    public int    crawlerPaintIntervalTicks = 40;
    public double swarmSummonedStarveDamage = 5.0;
    public double swarmHuntRadius = 8.0;
    public int    swarmWeaknessTicks = 100;      // 5s
    public double giantHealth = 175.0, giantAttack = 9.0;
    public double giantDamageCap = 35.0;
    public int    giantEnrageTicks = 200;        // 10s
    public double giantHealAmount = 1.0;
    public int    giantHealIntervalTicks = 30;
    public int    orbLifetimeTicks = 100;
    public double orbDamageFactor = 0.666;
    public double orbBlastRadius = 2.0;
    public int    orbWeaknessTicks = 160;
    public double boltVisCost = 5.0;
    public int    casterCooldownTicks = 10;
    public double boltDamage = 4.0;
    public double boltSpeed = 1.5;               // at least 0.1
    public int    boltLifetimeTicks = 100;
    // Goal watchdog period; 1000 ticks = 50s. Read without clamping.
    public int     goalWatchdogTicks = 1000;
    public boolean goalProbe = false;

    /**
     * Returns whichever instance the last reload published; callers should fetch it again rather
     * than keep it across reloads.
     */
    public static TaintConfig get() { return CURRENT; }

    /**
     * Every instance, including the throwaway ones built in apply, is a full listener configured
     * for the same directory.
     */
    public TaintConfig() { super(GSON, DIR); }

    /** Square of the taint spread radius. */
    public double taintSpreadAreaSq()
    {
        // Widening to double before squaring keeps large radii from overflowing; 100000 as an int
        // squared would wrap, but as a double it gives 1.0E10.
        double r = this.taintSpreadArea;
        // With the default radius of 32 this returns 1024.0.
        return r * r;
    }

    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                         ProfilerFiller profiler)
    {
        // Each reload starts from defaults, so a key removed from the file reverts to its default
        // instead of keeping a value from an earlier load.
        TaintConfig next = new TaintConfig();
        JsonElement el = resources.get(MAIN);
        // A missing file or a top-level array or primitive falls through to the else branch,
        // leaving next at defaults.
        if (el != null && el.isJsonObject()) {
            try {
                next.read(el.getAsJsonObject());
                ThaumMod.LOGGER.info("[THAUM] dials loaded: taint radius {} blocks, seed {} hp / {} atk",
                        next.taintSpreadArea, next.seedHealth, next.seedAttack);
            } catch (Exception ex) {
                // Catches the exceptions Gson throws when a value can't be read as the requested
                // type.
                ThaumMod.LOGGER.error("[THAUM] bad taint.json, using defaults: {}", ex.getMessage());
                // Replaces the partly filled instance so no mix of file values and defaults is
                // published.
                next = new TaintConfig();
            }
        } else {
            ThaumMod.LOGGER.debug("[THAUM] no data/exthaum/thaum/taint.json found; built-in defaults");
        }
        // Published only after next is fully built, so readers switch from the old set to the new
        // one in a single step.
        CURRENT = next;
    }

    /**
     * Absent keys keep their current (built-in default) value, so a tuning file only needs the dials
     * it changes.
     */
    private void read(JsonObject o)
    {
        // Each line keeps the current value when the key is absent and then enforces a floor; for
        // example, "taint_spread_area": 0 gives max(1, 0) = 1, and -5 also gives 1.
        this.taintSpreadArea = Math.max(1, intOr(o, "taint_spread_area", this.taintSpreadArea));
        this.taintSpreadRate = (float) dblOr(o, "taint_spread_rate", this.taintSpreadRate);
        this.seedGcRequiresLoadedChunk = boolOr(o, "seed_gc_requires_loaded_chunk", this.seedGcRequiresLoadedChunk);
        this.seedHealth = Math.max(1.0, dblOr(o, "seed_health", this.seedHealth));
        this.seedAttack = Math.max(0.0, dblOr(o, "seed_attack", this.seedAttack));
        this.staticTaintSpeed = Math.max(0.0, dblOr(o, "static_taint_speed", this.staticTaintSpeed));
        this.taintacleHealth = Math.max(1.0, dblOr(o, "taintacle_health", this.taintacleHealth));
        this.taintacleAttack = Math.max(0.0, dblOr(o, "taintacle_attack", this.taintacleAttack));
        this.taintacleSmallHealth = Math.max(1.0, dblOr(o, "taintacle_small_health", this.taintacleSmallHealth));
        this.taintacleSmallAttack = Math.max(0.0, dblOr(o, "taintacle_small_attack", this.taintacleSmallAttack));
        this.swarmHealth = Math.max(1.0, dblOr(o, "swarm_health", this.swarmHealth));
        this.swarmAttackBase = Math.max(0.0, dblOr(o, "swarm_attack_base", this.swarmAttackBase));
        this.crawlerHealth = Math.max(1.0, dblOr(o, "crawler_health", this.crawlerHealth));
        this.crawlerSpeed = Math.max(0.0, dblOr(o, "crawler_speed", this.crawlerSpeed));
        this.crawlerAttack = Math.max(0.0, dblOr(o, "crawler_attack", this.crawlerAttack));
        // A file value of 5 becomes 20, and the default 1200 passes through unchanged.
        this.seedReregisterTicks = Math.max(20, intOr(o, "seed_reregister_ticks", this.seedReregisterTicks));
        this.seedStarveDamage = Math.max(0.0, dblOr(o, "seed_starve_damage", this.seedStarveDamage));
        this.seedStarveFlux = Math.max(0.0, dblOr(o, "seed_starve_flux", this.seedStarveFlux));
        this.seedAuraDurationTicks = Math.max(1, intOr(o, "seed_aura_duration_ticks", this.seedAuraDurationTicks));
        this.seedSpacingFraction = Math.max(0.0, dblOr(o, "seed_spacing_fraction", this.seedSpacingFraction));
        this.seedPrimeHealth = Math.max(1.0, dblOr(o, "seed_prime_health", this.seedPrimeHealth));
        this.seedPrimeAttack = Math.max(0.0, dblOr(o, "seed_prime_attack", this.seedPrimeAttack));
        this.taintacleOffTaintDamage = Math.max(0.0, dblOr(o, "taintacle_off_taint_damage", this.taintacleOffTaintDamage));
        this.taintletLifetimeTicks = Math.max(1, intOr(o, "taintlet_lifetime_ticks", this.taintletLifetimeTicks));
        this.taintletExpiryDamage = Math.max(0.0, dblOr(o, "taintlet_expiry_damage", this.taintletExpiryDamage));
        this.crawlerPaintIntervalTicks = Math.max(1, intOr(o, "crawler_paint_interval_ticks", this.crawlerPaintIntervalTicks));
        this.swarmSummonedStarveDamage = Math.max(0.0, dblOr(o, "swarm_summoned_starve_damage", this.swarmSummonedStarveDamage));
        this.swarmHuntRadius = Math.max(0.0, dblOr(o, "swarm_hunt_radius", this.swarmHuntRadius));
        this.swarmWeaknessTicks = Math.max(1, intOr(o, "swarm_weakness_ticks", this.swarmWeaknessTicks));
        this.giantHealth = Math.max(1.0, dblOr(o, "giant_health", this.giantHealth));
        this.giantAttack = Math.max(0.0, dblOr(o, "giant_attack", this.giantAttack));
        this.giantDamageCap = Math.max(0.0, dblOr(o, "giant_damage_cap", this.giantDamageCap));
        this.giantEnrageTicks = Math.max(1, intOr(o, "giant_enrage_ticks", this.giantEnrageTicks));
        this.giantHealAmount = Math.max(0.0, dblOr(o, "giant_heal_amount", this.giantHealAmount));
        this.giantHealIntervalTicks = Math.max(1, intOr(o, "giant_heal_interval_ticks", this.giantHealIntervalTicks));
        this.orbLifetimeTicks = Math.max(1, intOr(o, "orb_lifetime_ticks", this.orbLifetimeTicks));
        this.orbDamageFactor = Math.max(0.0, dblOr(o, "orb_damage_factor", this.orbDamageFactor));
        this.orbBlastRadius = Math.max(0.0, dblOr(o, "orb_blast_radius", this.orbBlastRadius));
        this.orbWeaknessTicks = Math.max(1, intOr(o, "orb_weakness_ticks", this.orbWeaknessTicks));
        this.boltVisCost = Math.max(0.0, dblOr(o, "bolt_vis_cost", this.boltVisCost));
        // Unlike the other tick dials, zero is allowed here, so a cooldown can be switched off
        // entirely.
        this.casterCooldownTicks = Math.max(0, intOr(o, "caster_cooldown_ticks", this.casterCooldownTicks));
        this.boltDamage = Math.max(0.0, dblOr(o, "bolt_damage", this.boltDamage));
        // A value of 0.0 or any negative speed comes out as 0.1.
        this.boltSpeed = Math.max(0.1, dblOr(o, "bolt_speed", this.boltSpeed));
        this.boltLifetimeTicks = Math.max(1, intOr(o, "bolt_lifetime_ticks", this.boltLifetimeTicks));
        this.goalWatchdogTicks = intOr(o, "goal_watchdog_ticks", this.goalWatchdogTicks);
        this.goalProbe = boolOr(o, "goal_probe", this.goalProbe);
    }

    /**
     * The key has to be present for its value to be read; a present key whose value can't be read
     * as an int throws out to apply's catch rather than falling back to d.
     */
    private static int intOr(JsonObject o, String k, int d)
    { return o.has(k) ? o.get(k).getAsInt() : d; }

    private static double dblOr(JsonObject o, String k, double d)
    { return o.has(k) ? o.get(k).getAsDouble() : d; }

    /**
     * Same shape as intOr and dblOr, with Gson's boolean conversion applied to any value that is
     * present.
     */
    private static boolean boolOr(JsonObject o, String k, boolean d)
    { return o.has(k) ? o.get(k).getAsBoolean() : d; }

    /**
     * Forwards the map, manager and profiler unchanged to apply, which does all of the parsing and
     * publishing.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> o, ResourceManager manager, ProfilerFiller filler)
    {
        apply(o, manager, filler);
    }
}
