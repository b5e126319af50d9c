package com.prirevo.exthaum.aura;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Datapack-tunable aura engine config from {@code data/exthaum/aura/aura.json}.
 * The built-in defaults are this class's own field initializers; a missing
 * file keeps them.
 *
 * <p>The engine ships dormant: {@code enabled} defaults false.
 *
 * <p>Broken JSON logs at error and falls back to defaults. Both moon-phase
 * tables must have exactly 8 entries; a wrong-length table logs at error and
 * keeps its defaults.
 */
public final class AuraConfig extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DIR = "aura";
    private static final ResourceLocation MAIN = new ResourceLocation("exthaum", "aura");

    /**
     * Volatile so a reload swaps the whole object atomically for readers; fields are never edited
     * in place after publication.
     */
    private static volatile AuraConfig CURRENT = new AuraConfig();

    // ----- master toggle -----------------------------------------------------

    /** Master toggle: while off, every {@link AuraApi} read returns 0 and every write no-ops. */
    public boolean enabled = false;

    // ----- pass scheduling ---------------------------------------------------

    /** Ticks between simulation passes. */
    public int tickInterval = 20;

    /** Ticks between rift-trigger consumer runs. */
    public int riftConsumerInterval = 20;

    /** Max chunks processed per pass. */
    public int chunksPerPass = 256;

    /** Radius, in chunks, of the active area. */
    public int activeRadiusChunks = 8;

    /** Per-level cap on tracked chunks. */
    public int maxChunksPerLevel = 20000;

    // ----- moon-phase tables -------------------------------------------------

    /** Vis modifier per moon phase 0..7; see {@link AuraApi#phaseVis}. */
    public double[] phaseTable = {0.25, 0.15, 0.1, 0.05, 0.0, 0.05, 0.1, 0.15};

    /** Cap modifier per moon phase 0..7: {@code cap = base * (1 + maxTable[phase])}. */
    public double[] maxTable = {0.15, 0.05, 0.0, -0.05, -0.15, -0.05, 0.0, 0.05};

    /** Flux phase modifier is this minus the active phase's vis modifier; see {@link AuraApi#phaseFlux}. */
    public double phaseFluxBase = 0.25;

    // ----- aura engine -------------------------------------------------------

    /** Absolute aura ceiling. */
    public double auraCeiling = 500.0;

    /** Modifier for biomes with no listed entry. */
    public double defaultBiomeModifier = 0.5;

    /** Biome tag/id -> base modifier table. */
    public Map<String, Double> biomeModifiers = defaultBiomeModifiers();

    /** Blacklisted biomes. */
    public Set<String> biomeBlacklist = new HashSet<>();

    /** Random jitter on base, as a fraction of base. */
    public double baseJitter = 0.1;

    // ----- simulation --------------------------------------------------------

    /** Amount moved per transfer step. */
    public double transferPerPass = 1.0;

    /** Vis gradient ratio. */
    public double visGradientRatio = 0.75;

    /** Divisor applied to the flux gradient. */
    public double fluxGradientDivisor = 1.75;

    /** Absolute flux floor... */
    public double fluxFloorAbsolute = 5.0;

    /** ...and the base divisor for the base-relative flux floor. */
    public double fluxFloorBaseDivisor = 10.0;

    /** Overcharge threshold as a ratio of base. */
    public double overchargeRatio = 1.25;

    /** Depleted threshold as a ratio of base. */
    public double depletedRatio = 0.1;

    /** Chance of a chunk souring. */
    public double sourChance = 0.1;

    /** Enables the dead-chunk rot branch. */
    public boolean faithfulDeadRotBranch = true;

    /** Whether depleted chunks rot. */
    public boolean depletedChunksRot = false;

    // ----- rift trigger ------------------------------------------------------

    /** Rift threshold as a fraction of the current cap. */
    public double riftThresholdRatio = 0.75;

    /** Rift probability per consumed trigger is flux divided by this. */
    public double riftProbabilityDivisor = 5000.0;

    /** Per-level cap on pending rift triggers. */
    public int maxPendingRiftTriggers = 64;

    public AuraConfig() {
        // "aura" is the data directory scanned, so the file data/exthaum/aura/aura.json is keyed
        // as exthaum:aura.
        super(GSON, DIR);
    }

    public static AuraConfig get() {
        return CURRENT;
    }

    /** Built-in defaults; {@code biome_modifiers} in aura.json replaces the whole map. */
    private static Map<String, Double> defaultBiomeModifiers() {
        // Keys are biome tag or id strings; several tags may match one biome, and how matches
        // combine is decided elsewhere.
        Map<String, Double> m = new HashMap<>();
        m.put("forge:is_mushroom", 0.75);
        m.put("forge:is_magical", 0.75);
        m.put("minecraft:is_jungle", 0.6);
        m.put("forge:is_lush", 0.5);
        m.put("forge:is_spooky", 0.5);
        m.put("minecraft:is_forest", 0.5);
        m.put("forge:is_swamp", 0.5);
        m.put("minecraft:is_river", 0.4);
        m.put("forge:is_wet", 0.4);
        m.put("forge:is_dense", 0.4);
        m.put("forge:is_water", 0.33);
        m.put("minecraft:is_ocean", 0.33);
        m.put("forge:is_hot", 0.33);
        m.put("minecraft:is_badlands", 0.33);
        m.put("forge:is_coniferous", 0.33);
        m.put("minecraft:is_taiga", 0.33);
        m.put("minecraft:is_hill", 0.33);
        m.put("minecraft:is_beach", 0.3);
        m.put("forge:is_mountain", 0.3);
        m.put("minecraft:is_mountain", 0.3);
        m.put("forge:is_plains", 0.3);
        m.put("forge:is_snowy", 0.25);
        m.put("forge:is_cold", 0.25);
        m.put("forge:is_sandy", 0.25);
        m.put("minecraft:is_savanna", 0.25);
        m.put("forge:is_sparse", 0.2);
        m.put("forge:is_dry", 0.125);
        m.put("minecraft:is_nether", 0.125);
        m.put("minecraft:is_end", 0.125);
        m.put("forge:is_wasteland", 0.125);
        m.put("forge:is_dead", 0.1);
        return m;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries,
                         ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        // A fresh instance is filled and published at the end, so readers never see a half-read
        // config.
        AuraConfig parsed = new AuraConfig();
        JsonElement el = entries.get(MAIN);
        if (el == null || !el.isJsonObject()) {
            ThaumMod.LOGGER.debug("[THAUM/AURA] no data/exthaum/aura/aura.json found; "
                    + "built-in defaults (enabled=false)");
        } else {
            try {
                // Fields are assigned one at a time, so a bad value partway through leaves the
                // instance partly changed; the catch below discards it entirely.
                parsed.read(el.getAsJsonObject());
                if (parsed.enabled) {
                    ThaumMod.LOGGER.info("[THAUM/AURA] config loaded: enabled=true, pass every {}t, "
                                    + "{} chunks/pass, r={} chunks, ceiling {}, rift at {}x cap then p=flux/{}",
                            parsed.tickInterval, parsed.chunksPerPass, parsed.activeRadiusChunks,
                            parsed.auraCeiling, parsed.riftThresholdRatio, parsed.riftProbabilityDivisor);
                } else {
                    ThaumMod.LOGGER.debug("[THAUM/AURA] config loaded, enabled=false (engine idle)");
                }
            } catch (Exception e) {
                ThaumMod.LOGGER.error("[THAUM/AURA] bad aura.json, using defaults: {}", e.getMessage());
                // Any parse failure, such as a string where a number is expected, resets every
                // field to defaults, not just the field that failed.
                parsed = new AuraConfig();
            }
        }
        // Published even when the file is missing, so removing aura.json on reload reverts to
        // defaults with enabled false.
        CURRENT = parsed;
    }

    private void read(JsonObject o) {
        enabled = boolOr(o, "enabled", enabled);
        // Intervals, pass size and chunk cap are clamped to at least 1, so later modulo or
        // division by them cannot hit zero.
        tickInterval = Math.max(1, intOr(o, "tick_interval", tickInterval));
        riftConsumerInterval = Math.max(1, intOr(o, "rift_consumer_interval", riftConsumerInterval));
        chunksPerPass = Math.max(1, intOr(o, "chunks_per_pass", chunksPerPass));
        // A radius of 0 is allowed and means only the centre chunk.
        activeRadiusChunks = Math.max(0, intOr(o, "active_radius_chunks", activeRadiusChunks));
        maxChunksPerLevel = Math.max(1, intOr(o, "max_chunks_per_level", maxChunksPerLevel));
        // Phase tables must stay length 8; moonPhase indexes maxTable using phaseTable's length,
        // so both lengths must match.
        phaseTable = dblArrayOr(o, "phase_table", phaseTable, 8);
        maxTable = dblArrayOr(o, "max_table", maxTable, 8);
        phaseFluxBase = dblOr(o, "phase_flux_base", phaseFluxBase);
        // Ceiling is clamped to at least 1.0; modifiers, jitter and transfer are kept
        // non-negative.
        auraCeiling = Math.max(1.0, dblOr(o, "aura_ceiling", auraCeiling));
        defaultBiomeModifier = Math.max(0.0, dblOr(o, "default_biome_modifier", defaultBiomeModifier));
        baseJitter = Math.max(0.0, dblOr(o, "base_jitter", baseJitter));
        // whole-map replace; an absent key keeps the current map
        if (o.has("biome_modifiers") && o.get("biome_modifiers").isJsonObject()) {
            Map<String, Double> m = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("biome_modifiers").entrySet())
                m.put(e.getKey(), e.getValue().getAsDouble());
            if (!m.isEmpty()) biomeModifiers = m; // an empty object keeps the built-ins
        }
        if (o.has("biome_blacklist") && o.get("biome_blacklist").isJsonArray()) {
            Set<String> s = new HashSet<>();
            JsonArray a = o.getAsJsonArray("biome_blacklist");
            // Unlike biome_modifiers, an empty array does replace the set, clearing the blacklist.
            for (int i = 0; i < a.size(); i++) s.add(a.get(i).getAsString());
            biomeBlacklist = s;
        }
        transferPerPass = Math.max(0.0, dblOr(o, "transfer_per_pass", transferPerPass));
        visGradientRatio = dblOr(o, "vis_gradient_ratio", visGradientRatio);
        // Divisors are clamped to at least 1e-4 so later division never divides by zero or a
        // negative value.
        fluxGradientDivisor = Math.max(1e-4, dblOr(o, "flux_gradient_divisor", fluxGradientDivisor));
        fluxFloorAbsolute = dblOr(o, "flux_floor_absolute", fluxFloorAbsolute);
        fluxFloorBaseDivisor = Math.max(1e-4, dblOr(o, "flux_floor_base_divisor", fluxFloorBaseDivisor));
        overchargeRatio = dblOr(o, "overcharge_ratio", overchargeRatio);
        depletedRatio = dblOr(o, "depleted_ratio", depletedRatio);
        sourChance = dblOr(o, "sour_chance", sourChance);
        faithfulDeadRotBranch = boolOr(o, "faithful_dead_rot_branch", faithfulDeadRotBranch);
        depletedChunksRot = boolOr(o, "depleted_chunks_rot", depletedChunksRot);
        // Ratios and chances are taken unclamped; values outside 0..1 pass through as given.
        riftThresholdRatio = dblOr(o, "rift_threshold_ratio", riftThresholdRatio);
        riftProbabilityDivisor = Math.max(1e-4, dblOr(o, "rift_probability_divisor", riftProbabilityDivisor));
        maxPendingRiftTriggers = Math.max(1, intOr(o, "max_pending_rift_triggers", maxPendingRiftTriggers));
    }

    /**
     * Returns def itself, not a copy, when the key is absent, not an array, or the wrong length.
     */
    private static double[] dblArrayOr(JsonObject o, String key, double[] def, int expectedLength) {
        if (!o.has(key) || !o.get(key).isJsonArray()) return def;
        JsonArray a = o.getAsJsonArray(key);
        if (a.size() != expectedLength) {
            // wrong length is rejected rather than truncated or padded
            ThaumMod.LOGGER.error("[THAUM/AURA] '{}' must have exactly {} entries, found {} "
                            + "— keeping defaults", key, expectedLength, a.size());
            return def;
        }
        double[] out = new double[expectedLength];
        for (int i = 0; i < expectedLength; i++) out[i] = a.get(i).getAsDouble();
        return out;
    }

    private static int intOr(JsonObject o, String key, int def) {
        // A key present with an unconvertible value throws instead of falling back to def.
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    private static double dblOr(JsonObject o, String key, double def) {
        return o.has(key) ? o.get(key).getAsDouble() : def;
    }

    private static boolean boolOr(JsonObject o, String key, boolean def) {
        return o.has(key) ? o.get(key).getAsBoolean() : def;
    }
}
