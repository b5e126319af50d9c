package com.prirevo.exthaum.research;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;

/**
 * Loads the research catalogue from data/<ns>/research/ on every data reload:
 * <ul>
 *   <li>{@code rules.json}: the {@link ResearchConfig} settings;</li>
 *   <li>{@code categories.json}: an array of categories in book order, each an {@code id} and a
 *       {@code formula} of aspect tag to weight;</li>
 *   <li>{@code scans.json}: the specific keys observing a thing grants, by kind
 *       ({@code blocks}, {@code items}, {@code entities}: id to keys; {@code tags}: item tag to
 *       keys);</li>
 *   <li>{@code entries/*.json}: arrays of entries.</li>
 * </ul>
 * Each reload builds a fresh snapshot and swaps it in at once.
 */
public final class ResearchLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * One reload's results. Linked maps keep insertion order, so categories list in the order read
     * from categories.json.
     */
    private static final class Catalogue {
        final Map<String, ResearchCategory> categories = new LinkedHashMap<>();
        final Map<String, ResearchEntry> entries = new LinkedHashMap<>();
        /** kind ("blocks", "items", "entities", "tags") -> id -> keys. */
        final Map<String, Map<ResourceLocation, List<String>>> scans = new LinkedHashMap<>();
    }

    /**
     * Replaced whole by each reload and never changed in place; volatile so other threads see
     * either the old or the new catalogue.
     */
    private static volatile Catalogue current = new Catalogue();

    public ResearchLoader() {
        // Reads every JSON under research/ in all namespaces; keys arrive without folder or
        // extension, as "rules" or "entries/basics".
        super(GSON, "research");
    }

    /**
     * Null when no entry has this key; entry keys match as written, unlike category ids.
     */
    public static ResearchEntry entry(String key) {
        return current.entries.get(key);
    }

    public static Collection<ResearchEntry> entries() {
        return Collections.unmodifiableCollection(current.entries.values());
    }

    public static Collection<ResearchCategory> categories() {
        return Collections.unmodifiableCollection(current.categories.values());
    }

    /**
     * Ids are stored upper-cased, so lookup ignores case; a null id throws.
     */
    public static ResearchCategory category(String id) {
        return current.categories.get(id.toUpperCase(Locale.ROOT));
    }

    /** The specific keys observing the thing of {@code kind} with this id grants. */
    public static List<String> scanKeys(String kind, ResourceLocation id) {
        // Never null: an unknown kind or id gives an empty list.
        return current.scans.getOrDefault(kind, Map.of()).getOrDefault(id, List.of());
    }

    /** The specific keys the stack's item tags grant; none for a null stack. */
    public static List<String> scanKeysForTags(ItemStack stack) {
        // A fresh list each call; keys from several matching tags are concatenated, duplicates
        // kept.
        List<String> out = new ArrayList<>();
        if (stack == null) return out;
        for (Map.Entry<ResourceLocation, List<String>> e : current.scans.getOrDefault("tags", Map.of()).entrySet()) {
            if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, e.getKey()))) out.addAll(e.getValue());
        }
        return out;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        // Built aside and published only at the end, so readers never see a half-filled catalogue.
        Catalogue next = new Catalogue();
        // Stays null when no rules file exists, and ResearchConfig.load then receives that null.
        JsonElement rules = null;
        for (Map.Entry<ResourceLocation, JsonElement> file : files.entrySet()) {
            String path = file.getKey().m_135815_();
            JsonElement json = file.getValue();
            try {
                if (path.equals("rules")) {
                    rules = json;
                } else if (path.equals("categories")) {
                    for (JsonElement c : json.getAsJsonArray()) readCategory(next, c.getAsJsonObject());
                } else if (path.equals("scans")) {
                    for (Map.Entry<String, JsonElement> kind : json.getAsJsonObject().entrySet()) {
                        Map<ResourceLocation, List<String>> byId =
                                next.scans.computeIfAbsent(kind.getKey(), k -> new LinkedHashMap<>());
                        for (Map.Entry<String, JsonElement> id : kind.getValue().getAsJsonObject().entrySet()) {
                            // A later scans file with the same kind and id replaces the earlier
                            // keys; a malformed id throws and ends that file.
                            byId.put(new ResourceLocation(id.getKey()),
                                    ResearchStage.strings(kind.getValue().getAsJsonObject(), id.getKey()));
                        }
                    }
                } else if (path.startsWith("entries/")) {
                    for (JsonElement e : json.getAsJsonArray()) {
                        ResearchEntry entry = new ResearchEntry(e.getAsJsonObject());
                        // A key repeated across files: the last read wins but keeps the first
                        // one's place in iteration order.
                        next.entries.put(entry.key, entry);
                    }
                }
            } catch (RuntimeException ex) {
                // Logged and skipped; whatever the file added before it failed stays in the new
                // snapshot.
                ThaumMod.LOGGER.error("[THAUM/RESEARCH] bad research file {}: {}", file.getKey(), ex.toString());
            }
        }
        // Config loads before the swap, so the log line below reports the new setting.
        ResearchConfig.load(rules);
        current = next;
        ThaumMod.LOGGER.info("[THAUM/RESEARCH] catalogue loaded: enabled={}, {} categories, {} entries",
                ResearchConfig.get().enabled, next.categories.size(), next.entries.size());
    }

    private static void readCategory(Catalogue into, JsonObject o) {
        // A missing id throws, which ends the rest of the categories file.
        String id = o.get("id").getAsString().toUpperCase(Locale.ROOT);
        Map<Aspect, Integer> formula = new LinkedHashMap<>();
        if (o.has("formula")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("formula").entrySet()) {
                Aspect a = Aspects.byTag(e.getKey());
                // Unknown aspect tags are dropped silently; a non-numeric weight throws.
                if (a != null) formula.put(a, e.getValue().getAsInt());
            }
        }
        // A repeated id replaces the earlier category.
        into.categories.put(id, new ResearchCategory(id, formula));
    }
}
