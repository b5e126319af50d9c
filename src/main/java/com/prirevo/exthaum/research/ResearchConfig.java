package com.prirevo.exthaum.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The research settings, read by {@link ResearchLoader} from data/exthaum/research/rules.json on
 * every data reload. The fields below are the built-in defaults used when the file or a key is
 * missing.
 */
public final class ResearchConfig {
    /**
     * The reference is swapped whole at the end of load, so readers see either the old settings or
     * the new ones.
     */
    private static volatile ResearchConfig CURRENT = new ResearchConfig();

    public boolean enabled = false;
    /** Raw points per whole point, by knowledge type. */
    public final Map<KnowledgeType, Integer> progression = new EnumMap<>(KnowledgeType.class);
    public int progressionDefault = 10;
    /** Experience given on completing an entry. */
    public int completionXp = 0;
    /** Research costs no warp. */
    public boolean wussMode = false;
    public int unlockThreshold1 = 10;
    public int unlockThreshold2 = 25;
    public int unlockThreshold3 = 50;
    public String unlockKey1 = "ELDRITCHMINOR";
    public String unlockKey2 = "ELDRITCHMAJOR";
    public String unlockKey3 = "ELDRITCHMASTER";
    public String unlockMessage1 = "exthaum.warp.unlock.1";
    /** Scanning something already scanned pays again. */
    public boolean rescanPays = false;
    /** Raw OBSERVATION points a fresh aspect key pays into each of aspectScanCategories. */
    public int aspectScanRaw = 0;
    public final List<String> aspectScanCategories = new ArrayList<>();
    /** The dream journal comes with the first crystal instead of after sleeping. */
    public boolean noSleep = false;
    public String dreamJournalTitle = "Dream Journal";
    /** The cheat Thaumonomicon completes every entry. */
    public boolean allowCheatSheet = false;

    public static ResearchConfig get() {
        return CURRENT;
    }

    /** Raw points per whole point of {@code type}; at least 1. */
    public int progression(KnowledgeType type) {
        // read clamps both progression sources to at least 1; PlayerKnowledge.get divides by this
        // value.
        return progression.getOrDefault(type, progressionDefault);
    }

    /** Reads rules.json (null when there is none) into a fresh config and publishes it. */
    static void load(JsonElement el) {
        // Built fresh each time, so a reload without rules.json returns every setting to its
        // default and the lists keep nothing from the previous load.
        ResearchConfig next = new ResearchConfig();
        if (el != null && el.isJsonObject()) {
            try {
                next.read(el.getAsJsonObject());
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/RESEARCH] bad research/rules.json, using defaults: {}", ex.getMessage());
                next = new ResearchConfig();
            }
        }
        // Published only after next is fully built.
        CURRENT = next;
    }

    private void read(JsonObject o) {
        enabled = boolOr(o, "enabled", enabled);
        // A value of 0 or below becomes 1: 0 and -5 both give 1.
        progressionDefault = Math.max(1, intOr(o, "progression_default", progressionDefault));
        if (o.has("progression")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("progression").entrySet()) {
                KnowledgeType t = KnowledgeType.byName(e.getKey());
                // Unknown type names are ignored; values are clamped like progression_default.
                if (t != null) progression.put(t, Math.max(1, e.getValue().getAsInt()));
            }
        }
        completionXp = intOr(o, "completion_xp", completionXp);
        wussMode = boolOr(o, "wuss_mode", wussMode);
        unlockThreshold1 = intOr(o, "unlock_threshold_1", unlockThreshold1);
        unlockThreshold2 = intOr(o, "unlock_threshold_2", unlockThreshold2);
        unlockThreshold3 = intOr(o, "unlock_threshold_3", unlockThreshold3);
        unlockKey1 = strOr(o, "unlock_key_1", unlockKey1);
        unlockKey2 = strOr(o, "unlock_key_2", unlockKey2);
        unlockKey3 = strOr(o, "unlock_key_3", unlockKey3);
        unlockMessage1 = strOr(o, "unlock_message_1", unlockMessage1);
        rescanPays = boolOr(o, "rescan_pays", rescanPays);
        aspectScanRaw = intOr(o, "aspect_scan_raw", aspectScanRaw);
        if (o.has("aspect_scan_categories")) {
            // Entries are appended; duplicates stay.
            for (JsonElement e : o.getAsJsonArray("aspect_scan_categories")) aspectScanCategories.add(e.getAsString());
        }
        noSleep = boolOr(o, "no_sleep", noSleep);
        dreamJournalTitle = strOr(o, "dream_journal_title", dreamJournalTitle);
        allowCheatSheet = boolOr(o, "allow_cheat_sheet", allowCheatSheet);
    }

    private static int intOr(JsonObject o, String k, int d) {
        // A key that is present but not convertible throws, and load then falls back to all
        // defaults.
        return o.has(k) ? o.get(k).getAsInt() : d;
    }

    private static boolean boolOr(JsonObject o, String k, boolean d) {
        return o.has(k) ? o.get(k).getAsBoolean() : d;
    }

    private static String strOr(JsonObject o, String k, String d) {
        return o.has(k) ? o.get(k).getAsString() : d;
    }
}
