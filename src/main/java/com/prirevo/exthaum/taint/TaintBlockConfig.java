/*
 * Holds the taint block rules as public fields with built-in defaults, and rebuilds them on each
 * datapack reload. Each reload fills a fresh instance from the single resource
 * exthaum:taint_blocks, then publishes it through the volatile CURRENT. Readers calling get()
 * therefore see either the previous config or the complete new one, never a half-filled one. Keys
 * absent from the JSON keep their field defaults, and a read error falls back to a fresh default
 * instance.
 */
package com.prirevo.exthaum.taint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * The taint block layer's rules, loaded from {@code data/exthaum/thaum/taint_blocks.json}.
 * Every key has a built-in default; a missing or unreadable file leaves the defaults
 * (spreading disabled) in place.
 */
public final class TaintBlockConfig extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The JSON listener scans data/<namespace>/thaum/ and keys each file by namespace and path
     * without the extension, so data/exthaum/thaum/taint_blocks.json arrives under the key MAIN.
     */
    private static final String DIR = "thaum";
    /** Full {@link ResourceLocation}: a path-only id would default to {@code minecraft:}. */
    private static final ResourceLocation MAIN = new ResourceLocation("exthaum", "taint_blocks");

    // -- the loaded interpretation ----------------------------------------

    private static volatile TaintBlockConfig CURRENT = new TaintBlockConfig();

    /** Master switch — default off; until enabled, nothing spreads. */
    public boolean enabled = false;

    /** {@code P(spread) = (rate / 100) * (floor + factor * saturation)}. */
    public double spreadFloor = 0.001;
    /**
     * Worked example: rate 50 and saturation 0.25 with the defaults give (50/100)*(0.001 +
     * 2.0*0.25) = 0.2505.
     */
    public double spreadFluxFactor = 2.0;

    /**
     * Clamped to at least 0 when read, so a negative radius in the file becomes 0.
     */
    public int spreadRadius = 1;

    /** Blocks harder than this are immune to taint. */
    public double immuneAboveHardness = 10.0;

    /** Blocks softer than this convert. */
    public double convertBelowHardness = 5.0;

    public boolean lacyGrowth = true;

    public boolean decayWithoutSeed = true;

    public int tickRandomly = 1;

    /** Who converts to whom, read from {@code {from, to}} rows. */
    public Map<ResourceLocation, ResourceLocation> conversions = new LinkedHashMap<>();

    /**
     * Before the first reload this is the default instance created at class load, with enabled
     * false.
     */
    public static TaintBlockConfig get() {
        return CURRENT;
    }

    public TaintBlockConfig() {
        // Each instance both holds values and is a reload listener; the holders built in apply are
        // never registered.
        super(GSON, DIR);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                           ProfilerFiller profiler) {
        // Forwards the reload callback to apply.
        apply(resources, manager, profiler);
    }

    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Starts from defaults rather than copying CURRENT, so a key removed from the file reverts
        // to its default on the next reload.
        TaintBlockConfig next = new TaintBlockConfig();
        JsonElement el = resources.get(MAIN);
        // A top-level array or primitive is treated the same as a missing file.
        if (el != null && el.isJsonObject()) {
            try {
                next.read(el.getAsJsonObject());
                if (next.enabled) {
                    ThaumMod.LOGGER.info("[THAUM/TAINT] block config loaded: enabled=true, P=(rate/100)*({} + {}*saturation), immune>{} hardness, convert<{}, {} conversions",
                            next.spreadFloor, next.spreadFluxFactor, next.immuneAboveHardness, next.convertBelowHardness, next.conversions.size());
                } else {
                    ThaumMod.LOGGER.debug("[THAUM/TAINT] block config loaded, enabled=false (nothing spreads)");
                }
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/TAINT] bad taint_blocks.json, using defaults: {}", ex.getMessage());
                // read may throw after setting some fields, for example on a non-numeric
                // spread_radius; this replacement drops those earlier writes.
                next = new TaintBlockConfig(); // discard the half-read config
            }
        } else {
            ThaumMod.LOGGER.debug("[THAUM/TAINT] no data/exthaum/thaum/taint_blocks.json found; built-in defaults (enabled=false)");
        }
        // A single volatile write publishes the new config, including the all-default one after a
        // failure.
        CURRENT = next;
    }

    private void read(JsonObject o) {
        enabled = boolOr(o, "enabled", enabled);
        // Negative values clamp to 0, so spread_floor -0.5 reads as 0; the two hardness limits are
        // not clamped.
        spreadFloor = Math.max(0, dblOr(o, "spread_floor", spreadFloor));
        spreadFluxFactor = Math.max(0, dblOr(o, "spread_flux_factor", spreadFluxFactor));
        spreadRadius = Math.max(0, intOr(o, "spread_radius", spreadRadius));
        immuneAboveHardness = dblOr(o, "immune_above_hardness", immuneAboveHardness);
        convertBelowHardness = dblOr(o, "convert_below_hardness", convertBelowHardness);
        lacyGrowth = boolOr(o, "lacy_growth", lacyGrowth);
        decayWithoutSeed = boolOr(o, "decay_without_seed", decayWithoutSeed);
        tickRandomly = Math.max(0, intOr(o, "tick_randomly", tickRandomly));
        // If conversions is absent or is not an array, the default empty map stays; a present
        // array replaces it entirely.
        if (o.has("conversions") && o.get("conversions").isJsonArray()) {
            Map<ResourceLocation, ResourceLocation> m = new LinkedHashMap<>();
            JsonArray a = o.getAsJsonArray("conversions");
            for (int i = 0; i < a.size(); i++) {
                if (!a.get(i).isJsonObject()) continue;
                JsonObject row = a.get(i).getAsJsonObject();
                if (!row.has("from") || !row.has("to")) continue;
                // tryParse returns null for an id it cannot parse, which the next check skips. A
                // from or to value that is not a primitive throws instead and aborts the whole
                // read.
                ResourceLocation from = ResourceLocation.m_135820_(row.get("from").getAsString());
                ResourceLocation to = ResourceLocation.m_135820_(row.get("to").getAsString());
                if (from == null || to == null) {
                    ThaumMod.LOGGER.error("[THAUM/TAINT] conversion row {} has an unparseable id, skipped", i);
                    continue;
                }
                // A repeated from id overwrites the earlier target but keeps its first insertion
                // position.
                m.put(from, to);
            }
            conversions = m;
        }
    }

    /**
     * A present key with the wrong JSON type throws here; apply catches this and falls back to
     * defaults.
     */
    private static int intOr(JsonObject o, String k, int d) { return o.has(k) ? o.get(k).getAsInt() : d; }
    private static double dblOr(JsonObject o, String k, double d) { return o.has(k) ? o.get(k).getAsDouble() : d; }
    private static boolean boolOr(JsonObject o, String k, boolean d) { return o.has(k) ? o.get(k).getAsBoolean() : d; }
}
