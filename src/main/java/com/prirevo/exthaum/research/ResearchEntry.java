package com.prirevo.exthaum.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** One research entry of the catalogue, as read from data/<ns>/research/entries/. */
public final class ResearchEntry {

    public final String key;
    /** Translation key of the title. */
    public final String name;
    public final String category;
    /** Position in the book's grid. */
    public final int column;
    public final int row;
    public final List<String> icons;
    public final List<String> parents;
    /** Completed together with this entry once their own parents are complete. */
    public final List<String> siblings;
    /** Frame flags: HIDDEN, ROUND, HEX, SPIKY. */
    public final List<String> meta;
    public final List<String> rewardItem;
    public final List<String> rewardKnowledge;
    public final List<Addendum> addenda = new ArrayList<>();
    private final List<ResearchStage> stages = new ArrayList<>();

    /** Extra text unlocked when its required research is complete. */
    public static final class Addendum {
        public final String text;
        public final List<String> requiredResearch;

        Addendum(JsonObject o) {
            this.text = o.has("text") ? o.get("text").getAsString() : "";
            this.requiredResearch = ResearchStage.strings(o, "required_research");
        }
    }

    ResearchEntry(JsonObject o) {
        // key and category are required; a missing one throws here.
        this.key = o.get("key").getAsString();
        this.name = o.has("name") ? o.get("name").getAsString()
                : "exthaum.research." + key.toLowerCase(Locale.ROOT);
        // Upper-cased, so "basics" and "BASICS" name one category.
        this.category = o.get("category").getAsString().toUpperCase(Locale.ROOT);
        // Entries without a position sit at column 0, row 0.
        this.column = o.has("column") ? o.get("column").getAsInt() : 0;
        this.row = o.has("row") ? o.get("row").getAsInt() : 0;
        this.icons = ResearchStage.strings(o, "icons");
        this.parents = ResearchStage.strings(o, "parents");
        this.siblings = ResearchStage.strings(o, "siblings");
        this.meta = ResearchStage.strings(o, "meta");
        this.rewardItem = ResearchStage.strings(o, "reward_item");
        this.rewardKnowledge = ResearchStage.strings(o, "reward_knowledge");
        if (o.has("addenda")) {
            for (JsonElement e : o.getAsJsonArray("addenda")) addenda.add(new Addendum(e.getAsJsonObject()));
        }
        if (o.has("stages")) {
            // Stages keep file order; stage(0) is the first one listed.
            for (JsonElement e : o.getAsJsonArray("stages")) stages.add(ResearchStage.fromJson(e.getAsJsonObject()));
        }
    }

    public int stageCount() {
        return stages.size();
    }

    /** The stage at {@code index}, 0-based. */
    public ResearchStage stage(int index) {
        // Throws for an index outside 0 to stageCount() - 1.
        return stages.get(index);
    }
}
