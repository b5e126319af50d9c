package com.prirevo.exthaum.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;

/**
 * Aspect assignments read from datapack JSON under {@code data/<namespace>/thaum/aspects/}. The
 * reserved {@code rules.json} holds the global ruleset ({@link AspectRules}); every other file is a
 * table file whose sections ({@code items}, {@code complex_items}, {@code tags},
 * {@code complex_tags}, {@code entities}) map registry or tag ids to entries. A table file with
 * {@code "replace": true} clears the tables read before it. Each reload builds a fresh snapshot
 * and swaps it in at once.
 *
 * <p>An entry value is either a bare {@code tag -> amount} table, or an object carrying any of
 * {@code inherits} (an id to inherit from), {@code add} (amounts summed in) and {@code merge}
 * (amounts merged, the higher amount winning per aspect). Unknown aspect tags and non-numeric
 * amounts are logged and skipped; entries that are not objects are skipped.
 */
public final class AspectAssignments extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The resource directory under each namespace. */
    public static final String DIR = "thaum/aspects";

    /** The ruleset file: a plain JSON object (not a table file), reserved under {@link #DIR}. */
    public static final String RULES_FILE = "rules";

    /** One assignment entry: an optional id to inherit, plus its own add and merge tables. */
    public static final class Entry {
        /** The id to inherit from, or null. */
        @Nullable
        public final ResourceLocation inherits;
        /** This entry's own added aspects (summed), possibly empty (never null). */
        public final AspectAmounts add;
        /** This entry's merged aspects (higher amount wins per aspect), possibly empty (never null). */
        public final AspectAmounts merge;

        Entry(@Nullable ResourceLocation inherits, AspectAmounts add, AspectAmounts merge) {
            this.inherits = inherits;
            this.add = add;
            this.merge = merge;
        }

        /** True when this entry carries no inherit and no amounts at all. */
        public boolean isEmpty() {
            return inherits == null && add.isEmpty() && merge.isEmpty();
        }
    }

    /**
     * One snapshot of everything loaded: the five assignment tables plus the global rules,
     * swapped in together so a reload never mixes old and new data.
     */
    public static final class Tables {
        final Map<ResourceLocation, Entry> items = new LinkedHashMap<>();
        final Map<ResourceLocation, Entry> complexItems = new LinkedHashMap<>();
        final Map<TagKey<Item>, Entry> tags = new LinkedHashMap<>();
        final Map<TagKey<Item>, Entry> complexTags = new LinkedHashMap<>();
        final Map<ResourceLocation, Entry> entities = new LinkedHashMap<>();
        final AspectRules rules = new AspectRules();
    }

    /**
     * Volatile so readers on other threads see the whole new snapshot once apply publishes it;
     * readers must not rely on two reads hitting the same snapshot.
     */
    private static volatile Tables CURRENT = new Tables();

    public AspectAssignments() {
        super(GSON, DIR);
    }

    /** The current snapshot. */
    public static Tables tables() {
        return CURRENT;
    }

    /** The current global ruleset (caps, thresholds, derivation multipliers, enchantment links). */
    public static AspectRules rules() {
        return CURRENT.rules;
    }

    // ---- Read API ----

    /** The item-table entry for a registry id, or null if absent. */
    @Nullable
    public static Entry item(ResourceLocation id) {
        return CURRENT.items.get(id);
    }

    /** The complex-item-table entry for a registry id, or null if absent. */
    @Nullable
    public static Entry complexItem(ResourceLocation id) {
        return CURRENT.complexItems.get(id);
    }

    /** The entity-table entry for a registry id, or null if absent. */
    @Nullable
    public static Entry entity(ResourceLocation id) {
        return CURRENT.entities.get(id);
    }

    /** The tag table, unmodifiable. */
    public static Map<TagKey<Item>, Entry> tagTable() {
        return Collections.unmodifiableMap(CURRENT.tags);
    }

    /** The complex-tag table, unmodifiable. */
    public static Map<TagKey<Item>, Entry> complexTagTable() {
        return Collections.unmodifiableMap(CURRENT.complexTags);
    }

    /** Counts, for load reporting. */
    public static int itemCount() {
        return CURRENT.items.size() + CURRENT.complexItems.size();
    }

    public static int tagCount() {
        return CURRENT.tags.size() + CURRENT.complexTags.size();
    }

    public static int entityCount() {
        return CURRENT.entities.size();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Everything is built into a private snapshot first, so a failure partway leaves the
        // previous tables in use until the swap.
        Tables next = new Tables();
        List<String> unknownAspects = new ArrayList<>();
        int files = 0;
        // The ruleset first; rules.json is not a table, so it is read here and skipped below.
        for (Map.Entry<ResourceLocation, JsonElement> e : resources.entrySet()) {
            // Matches on the path alone, so a rules.json in any namespace is read as a ruleset;
            // later ones read into the same AspectRules.
            if (!RULES_FILE.equals(e.getKey().m_135815_())) {
                continue;
            }
            try {
                next.rules.read(e.getValue().getAsJsonObject());
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM] bad {}.json, using built-in defaults: {}", RULES_FILE,
                        ex.getMessage());
            }
        }
        for (Map.Entry<ResourceLocation, JsonElement> e : resources.entrySet()) {
            if (RULES_FILE.equals(e.getKey().m_135815_())) {
                continue; // not a table - read above
            }
            try {
                // A file that throws keeps whatever it already put into the tables, including a
                // replace clear, because the snapshot is not rolled back.
                readTable(next, e.getValue().getAsJsonObject(), unknownAspects);
                files++;
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM] failed to read aspect file {}: {}", e.getKey(), ex.getMessage());
            }
        }
        // The swap must come before clearing the cache, or a lookup in between could cache values
        // derived from the old tables again.
        CURRENT = next;
        // Derived sets were computed from the previous tables and rules.
        AspectLookup.clearDerivedCache();
        if (!unknownAspects.isEmpty()) {
            ThaumMod.LOGGER.error("[THAUM] {} unknown aspect tag(s) in the aspect files, ignored: {}",
                    unknownAspects.size(), new TreeSet<>(unknownAspects));
        }
        ThaumMod.LOGGER.info("[THAUM] aspects loaded from {} file(s): {} items (+{} complex), {} tags (+{} complex), {} entities, {} enchantment rules",
                files, next.items.size(), next.complexItems.size(), next.tags.size(), next.complexTags.size(),
                next.entities.size(), next.rules.enchantments.size());
    }

    private static void readTable(Tables into, JsonObject o, List<String> unknown) {
        // Clears only tables read before this file in map iteration order; rules are not cleared.
        if (o.has("replace") && o.get("replace").getAsBoolean()) {
            into.items.clear();
            into.complexItems.clear();
            into.tags.clear();
            into.complexTags.clear();
            into.entities.clear();
        }
        // Later files overwrite earlier entries for the same id rather than merging them.
        readIds(o, "items", into.items, unknown);
        readIds(o, "complex_items", into.complexItems, unknown);
        readIds(o, "entities", into.entities, unknown);
        readTags(o, "tags", into.tags, unknown);
        readTags(o, "complex_tags", into.complexTags, unknown);
    }

    private static void readIds(JsonObject o, String key, Map<ResourceLocation, Entry> into, List<String> unknown) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(key).entrySet()) {
            // An unparsable id yields null here and the key is skipped rather than failing the
            // file.
            ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
            if (id == null) {
                continue; // not a valid id
            }
            Entry entry = parseEntry(e.getValue(), unknown);
            // Empty entries are not stored, so an empty value cannot be used to blank out an
            // earlier file's entry.
            if (!entry.isEmpty()) {
                into.put(id, entry);
            }
        }
    }

    private static void readTags(JsonObject o, String key, Map<TagKey<Item>, Entry> into, List<String> unknown) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(key).entrySet()) {
            ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
            if (id == null) {
                continue;
            }
            Entry entry = parseEntry(e.getValue(), unknown);
            if (!entry.isEmpty()) {
                into.put(TagKey.m_203882_(Registries.f_256913_, id), entry);
            }
        }
    }

    /** One entry value: an object that is either the structured form (carrying {@code inherits},
     * {@code add} and/or {@code merge}) or a bare amount table (read as this entry's own add).
     * A non-object value gives an empty entry. */
    private static Entry parseEntry(JsonElement el, List<String> unknown) {
        if (!el.isJsonObject()) {
            return new Entry(null, new AspectAmounts(), new AspectAmounts());
        }
        JsonObject o = el.getAsJsonObject();
        // Any of the three keys switches to the structured form, and then other top-level keys are
        // ignored rather than read as aspect tags.
        boolean structured = o.has("inherits") || o.has("add") || o.has("merge");
        if (!structured) {
            return new Entry(null, amounts(o, unknown), new AspectAmounts()); // bare add table
        }
        // A non-string inherits throws and fails the whole file; an invalid id gives null.
        ResourceLocation inherits = o.has("inherits") ? ResourceLocation.m_135820_(o.get("inherits").getAsString()) : null;
        AspectAmounts add = o.has("add") && o.get("add").isJsonObject()
            ? amounts(o.getAsJsonObject("add"), unknown) : new AspectAmounts();
        AspectAmounts merge = o.has("merge") && o.get("merge").isJsonObject()
            ? amounts(o.getAsJsonObject("merge"), unknown) : new AspectAmounts();
        return new Entry(inherits, add, merge);
    }

    /** Parses a {@code tag -> amount} object into an {@link AspectAmounts}, recording unknown aspect
     * tags into {@code unknown} rather than dropping them. A non-numeric amount is recorded the same
     * way instead of aborting the file. */
    private static AspectAmounts amounts(JsonObject o, List<String> unknown) {
        Map<String, Integer> raw = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> a : o.entrySet()) {
            try {
                // getAsInt truncates fractional numbers instead of rejecting them.
                raw.put(a.getKey(), a.getValue().getAsInt());
            } catch (Exception ignored) {
                if (unknown != null) {
                    unknown.add(a.getKey() + " (not a number)");
                }
            }
        }
        return AspectAmounts.fromTagMap(raw, unknown);
    }
}
