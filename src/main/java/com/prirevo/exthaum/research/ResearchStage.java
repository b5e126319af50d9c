package com.prirevo.exthaum.research;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One stage of an {@link ResearchEntry}: what must be paid to advance past it, and the warp
 * it costs.
 */
public final class ResearchStage {

    /** The stage's own description. */
    public final String text;

    /** {@code required_item} specs, see {@link ResearchManager.ItemRequirement#parse}. */
    public final List<String> requiredItem;
    /** {@code required_craft} specs. */
    public final List<String> requiredCraft;
    /** {@code required_research} specs. */
    public final List<String> requiredResearch;
    /** {@code required_knowledge} specs, "TYPE;CATEGORY;AMOUNT". */
    public final List<String> requiredKnowledge;

    /** Warp charged on advance. */
    public final int warp;

    private ResearchStage(String text, List<String> requiredItem, List<String> requiredCraft,
                          List<String> requiredResearch, List<String> requiredKnowledge, int warp) {
        this.text = text;
        // The lists are wrapped, not copied; they are fresh lists from strings(), so nothing else
        // holds them.
        this.requiredItem = Collections.unmodifiableList(requiredItem);
        this.requiredCraft = Collections.unmodifiableList(requiredCraft);
        this.requiredResearch = Collections.unmodifiableList(requiredResearch);
        this.requiredKnowledge = Collections.unmodifiableList(requiredKnowledge);
        this.warp = warp;
    }

    public static ResearchStage fromJson(JsonObject o) {
        return new ResearchStage(
                o.has("text") ? o.get("text").getAsString() : "",
                strings(o, "required_item"),
                strings(o, "required_craft"),
                strings(o, "required_research"),
                strings(o, "required_knowledge"),
                o.has("warp") ? o.get("warp").getAsInt() : 0);
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (!o.has(key)) return out;
        JsonElement el = o.get(key);
        if (el.isJsonArray()) {
            JsonArray arr = el.getAsJsonArray();
            // Each array element must be a primitive, since getAsString throws on objects or
            // nested arrays.
            for (JsonElement e : arr) out.add(e.getAsString());
        } else if (el.isJsonPrimitive()) {
            // A single string is accepted as a one-element list
            out.add(el.getAsString());
        }
        return out;
    }

    /** A parsed {@link #requiredKnowledge} spec. */
    public static final class KnowledgeCost {
        public final KnowledgeType type;
        public final String category;
        public final int amount;

        KnowledgeCost(KnowledgeType type, String category, int amount) {
            this.type = type;
            this.category = category;
            this.amount = amount;
        }
    }

    /** Parse a {@code required_knowledge} spec, or null when malformed. */
    public static KnowledgeCost parseKnowledge(String spec) {
        if (spec == null) return null;
        String[] parts = spec.split(";");
        if (parts.length < 3) return null;
        // The type name is passed untrimmed; the category is trimmed and upper-cased, so "aer" and
        // " AER" match the same key.
        KnowledgeType type = KnowledgeType.byName(parts[0]);
        if (type == null) return null;
        try {
            // The amount is not bounded, so zero or negative costs parse; advance then passes them
            // through spendKnowledge, which treats them as free.
            int amount = Integer.parseInt(parts[2].trim());
            return new KnowledgeCost(type, parts[1].trim().toUpperCase(Locale.ROOT), amount);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
