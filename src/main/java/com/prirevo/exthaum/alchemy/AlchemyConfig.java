/*
 * Reload listener that fills crucible settings from one JSON resource. Each reload builds a new
 * instance from defaults, overlays the keys present in the file, and then swaps it in as the
 * shared instance that get() returns. Readers therefore always see either the old settings or the
 * complete new ones.
 */
package com.prirevo.exthaum.alchemy;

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
 * {@code data/exthaum/thaum/alchemy.json} — the crucible's dials: essentia
 * capacity, water buffer, heat, leak rate, counters and flux amounts.
 * Reloads with {@code /reload} like the other data files; a missing or bad
 * file falls back to the built-in defaults.
 */
public final class AlchemyConfig extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resources are gathered from the "thaum" data folder, and only the entry with id
     * exthaum:alchemy is read here; other files in that folder are ignored by this class.
     */
    private static final String DIR = "thaum";
    private static final ResourceLocation MAIN =
            new ResourceLocation(ThaumMod.MOD_ID, "alchemy");

    /**
     * Reload replaces this reference rather than editing the current object's fields, so callers
     * holding an older instance keep consistent values.
     */
    private static volatile AlchemyConfig CURRENT = new AlchemyConfig();

    public static AlchemyConfig get() { return CURRENT; }

    // --- dials, with built-in defaults ---------------------------------------
    public boolean enabled = true;
    public int maxEssentia = 500;
    public int waterCapacity = 1000;
    public int waterPerCraft = 50;
    public int heatMax = 200;
    public int heatWorking = 150;
    public int leakIntervalTicks = 100;
    public long counterInitial = -100;
    public long counterAfterCraft = -250;
    public long counterAfterDissolve = -150;
    public float spillFluxPerUnit = 0.25f;
    public float spillFluxPerFluxUnit = 1.0f;
    public float dumpFluxPerUnit = 0.25f;
    public float dumpFluxAspectBonus = 0.75f;

    public AlchemyConfig() { super(GSON, DIR); }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources,
                         ResourceManager manager, ProfilerFiller profiler) {
        // Starting from fresh defaults means a key removed from the file reverts to its default
        // instead of keeping the previous reload's value.
        AlchemyConfig next = new AlchemyConfig();
        JsonElement el = resources.get(MAIN);
        // A root that is not an object, such as an array, is treated the same as a missing file.
        if (el != null && el.isJsonObject()) {
            try {
                next.read(el.getAsJsonObject());
                ThaumMod.LOGGER.info("[THAUM/ALCHEMY] dials loaded: enabled={}, max {} essentia, leak every {}t",
                        next.enabled, next.maxEssentia, next.leakIntervalTicks);
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] bad alchemy.json, using defaults: {}", ex.getMessage());
                // read may have set some fields before throwing, so the half-filled instance is
                // discarded for a clean default one.
                next = new AlchemyConfig();
            }
        } else {
            ThaumMod.LOGGER.debug("[THAUM/ALCHEMY] no data/exthaum/thaum/alchemy.json found; built-in defaults");
        }
        CURRENT = next;
    }

    /**
     * Every key is optional, and an absent key keeps its default. maxEssentia, waterCapacity,
     * heatMax and leakIntervalTicks are clamped to at least 1; waterPerCraft and heatWorking are
     * clamped to at least 0. For example, "leak_interval_ticks": 0 becomes 1. Counters and flux
     * factors are taken unclamped.
     */
    private void read(JsonObject o) {
        enabled = boolOr(o, "enabled", enabled);
        maxEssentia = Math.max(1, intOr(o, "max_essentia", maxEssentia));
        waterCapacity = Math.max(1, intOr(o, "water_capacity", waterCapacity));
        waterPerCraft = Math.max(0, intOr(o, "water_per_craft", waterPerCraft));
        heatMax = Math.max(1, intOr(o, "heat_max", heatMax));
        heatWorking = Math.max(0, intOr(o, "heat_working", heatWorking));
        leakIntervalTicks = Math.max(1, intOr(o, "leak_interval_ticks", leakIntervalTicks));
        counterInitial = longOr(o, "counter_initial", counterInitial);
        counterAfterCraft = longOr(o, "counter_after_craft", counterAfterCraft);
        counterAfterDissolve = longOr(o, "counter_after_dissolve", counterAfterDissolve);
        spillFluxPerUnit = (float) dblOr(o, "spill_flux_per_unit", spillFluxPerUnit);
        spillFluxPerFluxUnit = (float) dblOr(o, "spill_flux_per_flux_unit", spillFluxPerFluxUnit);
        dumpFluxPerUnit = (float) dblOr(o, "dump_flux_per_unit", dumpFluxPerUnit);
        dumpFluxAspectBonus = (float) dblOr(o, "dump_flux_aspect_bonus", dumpFluxAspectBonus);
        // working heat can never exceed the maximum heat
        if (heatWorking > heatMax) heatWorking = heatMax;
    }

    /**
     * A value the Gson getter cannot convert, such as a JSON object or non-numeric text, throws,
     * and the reload turns that into a full fallback to defaults.
     */
    private static int intOr(JsonObject o, String k, int d) {
        return o.has(k) ? o.get(k).getAsInt() : d;
    }

    private static long longOr(JsonObject o, String k, long d) {
        return o.has(k) ? o.get(k).getAsLong() : d;
    }

    private static double dblOr(JsonObject o, String k, double d) {
        return o.has(k) ? o.get(k).getAsDouble() : d;
    }

    private static boolean boolOr(JsonObject o, String k, boolean d) {
        return o.has(k) ? o.get(k).getAsBoolean() : d;
    }
}
