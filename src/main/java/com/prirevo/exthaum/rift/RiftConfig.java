package com.prirevo.exthaum.rift;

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
 * Server-side rift tuning, loaded from the data-pack file {@code data/exthaum/rift/rift.json}.
 *
 * <p>Every value has a built-in default here; the file only needs to list the values it changes. A missing
 * file keeps the defaults, and a malformed one falls back to them. Changes apply on {@code /reload}.
 *
 * <p>The three tier thresholds are points on the {@link #stabilityMin}..{@link #stabilityMax} stability
 * scale.
 */
public final class RiftConfig extends SimpleJsonResourceReloadListener
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Data-pack subdirectory scanned for rift JSON. */
    private static final String DIR = "rift";

    /** {@code data/exthaum/rift/rift.json}. */
    private static final ResourceLocation MAIN = new ResourceLocation("exthaum", "rift");

    /**
     * Swapped whole in one write after a reload, so readers on any thread see either the old or
     * the new config and never a mix.
     */
    private static volatile RiftConfig CURRENT = new RiftConfig();

    public static RiftConfig get() { return CURRENT; }

    public RiftConfig() { super(GSON, DIR); }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler)
    {
        // Built fresh from defaults each reload, so a key removed from the file goes back to its
        // default and does not keep the value from the last load.
        RiftConfig next = new RiftConfig();

        JsonElement el = resources.get(MAIN);
        if (el != null && el.isJsonObject())
        {
            try
            {
                next.read(el.getAsJsonObject());
                if (next.enabled)
                {
                    ThaumMod.LOGGER.info("[THAUM/RIFT] config loaded: enabled=true, spacing {} blocks, "
                        + "grow every {}t to size {}, event p=(|stab|+size)/{}",
                        next.spacingRadius, next.growthInterval, next.maxSize, next.eventRollDivisor);
                }
                else
                {
                    ThaumMod.LOGGER.debug("[THAUM/RIFT] config loaded, enabled=false (no rifts will open)");
                }
            }
            catch (Exception ex)
            {
                ThaumMod.LOGGER.error("[THAUM/RIFT] bad rift.json, using defaults: {}", ex.getMessage());
                // read() writes fields one by one, so an exception partway would leave some keys
                // changed; starting over keeps all defaults.
                next = new RiftConfig(); // a malformed file must not leave us half-configured
            }
        }
        else
        {
            ThaumMod.LOGGER.debug("[THAUM/RIFT] no data/exthaum/rift/rift.json found; built-in defaults "
                + "(enabled=false)");
        }

        // The swap happens even when no file was found, which resets to defaults after a data pack
        // holding rift.json is removed.
        CURRENT = next;
    }

    /**
     * Each key falls back to the current field (the default on a fresh instance). Most numbers are
     * clamped to a floor, so 0 or a negative value in the file cannot produce an empty random
     * bound or a zero divisor.
     */
    private void read(JsonObject o)
    {
        this.enabled = boolOr(o, "enabled", this.enabled);

        // Used as an exclusive random bound, so it must be at least 1.
        this.scatterBlocks = Math.max(1, intOr(o, "scatter_blocks", this.scatterBlocks));
        this.spacingRadius = Math.max(0.0, dblOr(o, "spacing_radius", this.spacingRadius));
        // Random bound as well; lift is 1..liftMax, so 5 gives 1 to 5 blocks.
        this.liftMax = Math.max(1, intOr(o, "lift_max", this.liftMax));
        this.noSkyY = intOr(o, "no_sky_y", this.noSkyY);
        this.ceilingMargin = Math.max(0, intOr(o, "ceiling_margin", this.ceilingMargin));

        this.stabilityDecayInterval = Math.max(1, intOr(o, "stability_decay_interval", this.stabilityDecayInterval));
        // No clamp: a negative amount here is taken as given.
        this.stabilityDecayAmount = dblOr(o, "stability_decay_amount", this.stabilityDecayAmount);
        this.addStabilityAmount = dblOr(o, "add_stability_amount", this.addStabilityAmount);
        // The min and max are not checked against each other or against the tier thresholds.
        this.stabilityMin = dblOr(o, "stability_min", this.stabilityMin);
        this.stabilityMax = dblOr(o, "stability_max", this.stabilityMax);
        this.tierVeryStable = dblOr(o, "tier_very_stable", this.tierVeryStable);
        this.tierStable = dblOr(o, "tier_stable", this.tierStable);
        this.tierUnstable = dblOr(o, "tier_unstable", this.tierUnstable);

        this.growthInterval = Math.max(1, intOr(o, "growth_interval", this.growthInterval));
        this.growthCostFactor = Math.max(0.0, dblOr(o, "growth_cost_factor", this.growthCostFactor));
        this.maxSize = Math.max(1, intOr(o, "max_size", this.maxSize));
        this.startSize = Math.max(1, intOr(o, "start_size", this.startSize));

        // The event chance is divided by this, so the floor of 1 keeps it from dividing by zero.
        this.eventRollDivisor = Math.max(1.0, dblOr(o, "event_roll_divisor", this.eventRollDivisor));
        this.eventRadius = Math.max(0.0, dblOr(o, "event_radius", this.eventRadius));

        this.ribbonSegments = Math.max(2, intOr(o, "ribbon_segments", this.ribbonSegments));
        this.ribbonSpread = Math.max(0.0, dblOr(o, "ribbon_spread", this.ribbonSpread));
        this.collapseMinSegments = Math.max(2, intOr(o, "collapse_min_segments", this.collapseMinSegments));
        this.destroyRaysPerTick = Math.max(0, intOr(o, "destroy_rays_per_tick", this.destroyRaysPerTick));
        this.contactDamage = Math.max(0.0, dblOr(o, "contact_damage", this.contactDamage));
        this.contactRadius = Math.max(0.0, dblOr(o, "contact_radius", this.contactRadius));
        this.collapseSizePerTick = Math.max(1, intOr(o, "collapse_size_per_tick", this.collapseSizePerTick));
        this.collapseAuraAmount = Math.max(0.0, dblOr(o, "collapse_aura_amount", this.collapseAuraAmount));
        // Floor of 1 so the value still works as a one-in-N bound.
        this.collapseExplodeOneIn = Math.max(1, intOr(o, "collapse_explode_one_in", this.collapseExplodeOneIn));
        this.collapseExplodeMaxPower = Math.max(0.0, dblOr(o, "collapse_explode_max_power",
            this.collapseExplodeMaxPower));

        this.dropVoidSeeds = boolOr(o, "drop_void_seeds", this.dropVoidSeeds);
        // Random bound in the pearl roll; 1 would make the pearl certain whenever any seed drops.
        this.pearlChanceOutOf = Math.max(1, intOr(o, "pearl_chance_out_of", this.pearlChanceOutOf));
        this.burstGatherRadius = Math.max(0.0, dblOr(o, "burst_gather_radius", this.burstGatherRadius));
        this.burstFalloffUsesSquaredDistance = boolOr(o, "burst_falloff_uses_squared_distance",
            this.burstFalloffUsesSquaredDistance);
        // Tiny positive floor instead of 0, so the falloff division stays finite.
        this.burstFalloffDivisor = Math.max(1.0E-4, dblOr(o, "burst_falloff_divisor", this.burstFalloffDivisor));
        this.burstFluxTaintSeconds = Math.max(0, intOr(o, "burst_flux_taint_seconds", this.burstFluxTaintSeconds));
        this.burstWeaknessSeconds = Math.max(0, intOr(o, "burst_weakness_seconds", this.burstWeaknessSeconds));
        this.burstWarpPoints = Math.max(0, intOr(o, "burst_warp_points", this.burstWarpPoints));

        this.ambientSoundInterval = Math.max(1, intOr(o, "ambient_sound_interval", this.ambientSoundInterval));
    }

    /**
     * A key that is present but of the wrong JSON type throws here, and apply() then falls back to
     * all defaults.
     */
    private static int intOr(JsonObject o, String k, int d) { return o.has(k) ? o.get(k).getAsInt() : d; }
    private static double dblOr(JsonObject o, String k, double d) { return o.has(k) ? o.get(k).getAsDouble() : d; }
    private static boolean boolOr(JsonObject o, String k, boolean d) { return o.has(k) ? o.get(k).getAsBoolean() : d; }

    // ===== Feature toggle =====

    /** Master switch. {@code false} by default: no rifts open until it is turned on. */
    public boolean enabled = false;

    // ===== Placement =====

    /** Random horizontal offset range, in blocks, from the chunk's corner block. */
    public int scatterBlocks = 16;

    /** A new rift is vetoed if an existing rift lies within this many blocks of it. */
    public double spacingRadius = 32.0;

    /** Max blocks to lift a rift off the surface block. */
    public int liftMax = 5;

    /** Y used on dimensions without skylight. */
    public int noSkyY = 10;

    /** Spawns within this many blocks of the top or bottom build limit are skipped. */
    public int ceilingMargin = 5;

    // ===== Stability =====

    public int stabilityDecayInterval = 120;

    /**
     * Not clamped by read(), so the file may set any sign.
     */
    public double stabilityDecayAmount = 0.2;

    public double addStabilityAmount = 0.125;

    public double stabilityMin = -100.0;
    public double stabilityMax = 100.0;

    /** Stability thresholds between the tiers. */
    public double tierVeryStable = 50.0;
    public double tierStable = 0.0;
    public double tierUnstable = -25.0;

    // ===== Growth =====

    /** Ticks between growth steps. */
    public int growthInterval = 600;

    /**
     * Clamped at 0 by read(), so growth never gets a negative cost.
     */
    public double growthCostFactor = 2.0;

    /** Largest size a rift grows to. */
    public int maxSize = 100;

    /** Size a freshly opened rift starts at. */
    public int startSize = 1;

    // ===== Events =====

    /** Denominator of the random-event roll: {@code p = (|stability| + riftSize) / this}. */
    public double eventRollDivisor = 1000.0;

    /** Search radius for entities and players an event affects. */
    public double eventRadius = 16.0;

    // ===== Ribbons =====

    public int ribbonSegments = 12;

    public double ribbonSpread = 2.5;

    /**
     * At least 2, the same floor as ribbonSegments.
     */
    public int collapseMinSegments = 3;

    // ===== Rays and contact =====

    public int destroyRaysPerTick = 1;

    public double contactDamage = 2.0;

    public double contactRadius = 0.5;

    // ===== Collapse =====

    public int collapseSizePerTick = 1;

    public double collapseAuraAmount = 1.0;

    /**
     * Must stay at least 1, as read() enforces.
     */
    public int collapseExplodeOneIn = 10;

    public double collapseExplodeMaxPower = 0.5;

    // ===== Collapse loot and burst =====

    /** Whether a collapse drops void seeds (one per whole square root of the rift's max size). */
    public boolean dropVoidSeeds = true;

    /** A pearl also drops with chance n in this, where n is the void-seed count. */
    public int pearlChanceOutOf = 100;

    /** Living entities within this radius of a collapsing rift feel the burst. */
    public double burstGatherRadius = 32.0;

    /** Burst strength is {@code 1 - distance / burstFalloffDivisor}, using the squared distance when set. */
    public boolean burstFalloffUsesSquaredDistance = true;
    /**
     * With squared distance on, 32 means the burst fades out at about 5.66 blocks (sqrt 32), not
     * at 32 blocks.
     */
    public double burstFalloffDivisor = 32.0;

    /** VERY_UNSTABLE burst: flux-taint seconds at full strength. */
    public int burstFluxTaintSeconds = 120;

    /** UNSTABLE burst: weakness seconds at full strength. */
    public int burstWeaknessSeconds = 300;

    /** STABLE burst: warp points given to players at full strength. */
    public int burstWarpPoints = 25;

    // ===== Sound =====

    public int ambientSoundInterval = 300;
}
