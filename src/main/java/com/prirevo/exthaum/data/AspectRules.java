package com.prirevo.exthaum.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Tunable rule data for Aspect resolution, read from a JSON object; every
 * field keeps its current value when its key is absent.
 *
 * <p>The enchant table maps an enchantment id to its Aspect factors:
 * {@code "<ench>": {"<aspect>": factor, ...}}.
 */
public final class AspectRules {

    public int aspectCap = 500;
    public int maxAspects = 7;

    // Culling weights (see AspectAmounts.cull).
    public float cullPrimalWeight = 0.9f;
    public float cullCompoundWeight = 1.1f;
    public float cullDeepWeight = 1.05f;

    // Tool / armor level and protection multipliers.
    public int armorProtectMultiplier = 4;
    public int swordAversionMultiplier = 4;
    public int toolLevelMultiplier = 4;

    // Elytra bonuses.
    public int elytraAversion = 10;
    public int elytraFlight = 5;

    // Enchantment bonus per level.
    public int enchantPerLevel = 3;

    // Rarity bonuses.
    public int rarityCommon = 0;
    public int rarityUncommon = 2;
    public int rarityRare = 4;
    public int rarityVeryRare = 6;

    /**
     * Safety cap on derivation depth. It only bounds a pathological chain; the
     * IN_PROGRESS cycle guard in AspectLookup prevents infinite recursion.
     */
    public int deriveMaxDepth = 100;

    /** When false, nothing is derived from recipes. */
    public boolean deriveFromRecipes = true;

    public final Map<ResourceLocation, Map<String, Float>> enchantments = new LinkedHashMap<>();

    /** Apply the JSON object over the current values. */
    public void read(JsonObject o) {
        aspectCap = intOr(o, "aspect_cap", aspectCap);
        // Clamped to at least 1, so a cull never removes every aspect.
        maxAspects = Math.max(1, intOr(o, "max_aspects", maxAspects));
        cullPrimalWeight = fltOr(o, "cull_primal_weight", cullPrimalWeight);
        cullCompoundWeight = fltOr(o, "cull_compound_weight", cullCompoundWeight);
        cullDeepWeight = fltOr(o, "cull_deep_weight", cullDeepWeight);
        armorProtectMultiplier = intOr(o, "armor_protect_multiplier", armorProtectMultiplier);
        swordAversionMultiplier = intOr(o, "sword_aversion_multiplier", swordAversionMultiplier);
        toolLevelMultiplier = intOr(o, "tool_level_multiplier", toolLevelMultiplier);
        elytraAversion = intOr(o, "elytra_aversion", elytraAversion);
        elytraFlight = intOr(o, "elytra_flight", elytraFlight);
        enchantPerLevel = intOr(o, "enchant_per_level", enchantPerLevel);
        // At least 1; a value of 1 stops derive for any ingredient, since each recursion passes
        // depth + 1.
        deriveMaxDepth = Math.max(1, intOr(o, "derive_max_depth", deriveMaxDepth));
        deriveFromRecipes = o.has("derive_from_recipes")
                ? o.get("derive_from_recipes").getAsBoolean() : deriveFromRecipes;
        // A rarity_bonus that is not an object is ignored, and all four bonuses keep their values.
        if (o.has("rarity_bonus") && o.get("rarity_bonus").isJsonObject()) {
            JsonObject r = o.getAsJsonObject("rarity_bonus");
            rarityCommon = intOr(r, "common", rarityCommon);
            rarityUncommon = intOr(r, "uncommon", rarityUncommon);
            rarityRare = intOr(r, "rare", rarityRare);
            rarityVeryRare = intOr(r, "very_rare", rarityVeryRare);
        }
        if (o.has("enchantments") && o.get("enchantments").isJsonObject()) {
            // The enchantments table is replaced, not merged: a present object drops every earlier
            // enchantment entry.
            enchantments.clear();
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("enchantments").entrySet()) {
                ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
                // Keys that do not parse as an id, or whose value is not an object, are skipped.
                if (id == null || !e.getValue().isJsonObject()) continue;
                Map<String, Float> factors = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    // Every factor value must be numeric; getAsFloat throws on anything else and
                    // aborts the whole read.
                    factors.put(f.getKey(), f.getValue().getAsFloat());
                }
                enchantments.put(id, factors);
            }
        }
    }

    private static int intOr(JsonObject o, String k, int d) {
        // A present key with a non-numeric value throws instead of falling back to the default.
        return o.has(k) ? o.get(k).getAsInt() : d;
    }

    private static float fltOr(JsonObject o, String k, float d) {
        return o.has(k) ? o.get(k).getAsFloat() : d;
    }
}
