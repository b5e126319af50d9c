package com.prirevo.exthaum.research;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.data.AspectLookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Turns "you just observed something" into research-key grants.
 *
 * <p>Every observation form routes through the same grant path here.
 *
 * <ol>
 *   <li><b>Observing something always grants its generic key — no random roll.</b>
 *   <li><b>No distance check on entities.</b>
 * </ol>
 */
public final class Scanning {

    /** Key prefix for generic target keys. */
    public static final String GENERIC_PREFIX = "!";

    private Scanning() {}

    /** What a scan did, for both the observer's feedback and tests. */
    public static final class Outcome {
        /** Categories progressed, with the amount. */
        public final Map<String, Integer> gained = new LinkedHashMap<>();
        /** Generic keys and specific keys granted. */
        public final List<String> keysGranted = new ArrayList<>();
        /** True when there was no aspect profile to read and no key was granted. */
        public boolean unknown;
        /** True when the generic key was already held, re-scan is off and no key was granted. */
        public boolean repeat;

        /**
         * True only when some category was paid; a scan can grant keys without paying anything.
         */
        public boolean paidAnything() { return !gained.isEmpty(); }
    }

    // ---- The three observation points -----------------------------------

    /**
     * Observes an item stack: grants the item's generic key and every specific
     * key implied by its id and tags, then pays into every research category.
     *
     * @return what was granted ({@link Outcome#unknown} when the item carries
     *         no aspect profile and so has nothing to progress)
     */
    public static Outcome scan(ServerPlayer player, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return new Outcome();
        return scanThing(player, "items",
            BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()),
            AspectLookup.of(stack), stack);
    }

    /**
     * Observes an entity. There is <b>no distance check</b>.
     */
    public static Outcome scan(ServerPlayer player, Entity entity) {
        if (entity == null) return new Outcome();
        return scanThing(player, "entities",
            BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()),
            AspectLookup.of(entity), null);
    }

    /**
     * Observes a block, reading aspects from its item form. No distance
     * check — see {@link #scan(ServerPlayer, Entity)}.
     */
    public static Outcome scan(ServerPlayer player, Block block) {
        if (block == null) return new Outcome();
        // Blocks without an item form give an empty stack; those read as having no aspect profile
        // and pass no stack for tag keys.
        var id = BuiltInRegistries.f_256975_.m_7981_(block);
        var asItem = new ItemStack(block);
        AspectAmounts aspects = asItem.m_41619_() ? new AspectAmounts() : AspectLookup.of(asItem);
        return scanThing(player, "blocks", id, aspects, asItem.m_41619_() ? null : asItem);
    }

    /**
     * Observes an aspect itself: completes the aspect's virtual research key
     * and, when configured, pays a flat amount ({@link ResearchConfig#aspectScanRaw})
     * into the configured categories.
     */
    public static Outcome scanAspect(ServerPlayer player, Aspect aspect) {
        Outcome out = new Outcome();
        ResearchConfig cfg = ResearchConfig.get();
        if (!cfg.enabled || aspect == null) return out;

        PlayerKnowledge k = PlayerKnowledge.of(player);
        String key = GENERIC_PREFIX + aspect.tag();
        // With rescanPays on, an already-held aspect key is set again and pays again on every
        // scan.
        if (!cfg.rescanPays && k.isComplete(key)) {
            out.repeat = true;
            return out;
        }
        k.setComplete(key);
        out.keysGranted.add(key);
        payAspectScan(player, k, out, cfg);
        return out;
    }

    /**
     * Pays the configured flat amount of raw knowledge into the configured
     * categories — shared by {@link #scanAspect} and by a scan that freshly
     * completes one of the target's aspect keys.
     */
    private static void payAspectScan(ServerPlayer player, PlayerKnowledge k, Outcome out, ResearchConfig cfg) {
        // Zero or negative configured amount pays nothing; the key grant in the caller still
        // stands.
        if (cfg.aspectScanRaw <= 0) return;
        for (String categoryId : cfg.aspectScanCategories) {
            ResearchCategory cat = ResearchLoader.category(categoryId);
            // Configured category ids the loader does not know are skipped silently.
            if (cat == null) continue;
            k.addRaw(KnowledgeType.OBSERVATION, cat.id(), cfg.aspectScanRaw);
            out.gained.merge(cat.id(), cfg.aspectScanRaw, Integer::sum);
        }
    }

    /** How many aspect scan keys exist at all — the count of aspects. */
    public static int aspectScanKeyCount() {
        return Aspects.count();
    }

    // ---- The shared path ------------------------------------------------

    private static Outcome scanThing(ServerPlayer player, String kind,
                                     ResourceLocation id, AspectAmounts aspects,
                                     ItemStack asStack) {
        Outcome out = new Outcome();
        ResearchConfig cfg = ResearchConfig.get();
        if (!cfg.enabled || id == null) return out;

        PlayerKnowledge k = PlayerKnowledge.of(player);

        // Specific keys: the id, plus anything the stack's tags imply.
        List<String> extra = new ArrayList<>(ResearchLoader.scanKeys(kind, id));
        // Tag keys are merged into the id keys without duplicates, so each specific key is tried
        // once.
        for (String key : ResearchLoader.scanKeysForTags(asStack)) {
            if (!extra.contains(key)) extra.add(key);
        }
        for (String key : extra) {
            // Keys already held are skipped, so keysGranted lists only keys completed by this
            // scan.
            if (k.isComplete(key)) continue;
            if (ResearchManager.completeByKey(player, key)) out.keysGranted.add(key);
        }

        // Aspect keys: each aspect in the profile completes its own key, and
        // a fresh completion pays the aspect-scan amount.
        if (aspects != null && !aspects.isEmpty()) {
            for (Aspect a : aspects.view().keySet()) {
                String key = GENERIC_PREFIX + a.tag();
                // Each freshly completed aspect key pays separately: a profile with three new
                // aspects pays the aspect-scan amount three times.
                if (k.isComplete(key)) continue;
                if (ResearchManager.completeByKey(player, key)) {
                    out.keysGranted.add(key);
                    payAspectScan(player, k, out, cfg);
                }
            }
        }

        // The generic key: granted on a fresh scan (or again when re-scans
        // pay), with every category formula paid from the aspect profile.
        String generic = GENERIC_PREFIX + id;
        boolean fresh = !k.isComplete(generic);
        // A held generic key is granted and paid again when rescanPays is on; it is added to
        // keysGranted either way.
        if (fresh || cfg.rescanPays) {
            if (aspects == null || aspects.isEmpty()) {
                // No aspect profile: unknown unless a specific key was granted.
                out.unknown = out.keysGranted.isEmpty();
                return out;
            }
            k.setComplete(generic);
            out.keysGranted.add(generic);
            for (var cat : ResearchLoader.categories()) {
                int raw = cat.applyFormula(aspects);
                // Categories whose formula gives zero or less are left out of gained, so they
                // neither pay nor show in the report.
                if (raw <= 0) continue;
                k.addRaw(KnowledgeType.OBSERVATION, cat.id(), raw);
                out.gained.merge(cat.id(), raw, Integer::sum);
            }
        } else {
            // Already held and re-scans do not pay: a repeat unless a key was granted.
            out.repeat = out.keysGranted.isEmpty();
        }
        return out;
    }

    /**
     * The observer's feedback line: unknown and repeat scans show the
     * unknown-object line; otherwise the categories fed are itemized.
     */
    public static void report(ServerPlayer player, Outcome outcome) {
        // Unknown and repeat both mean nothing was granted, so the same "unknown object" line
        // covers both.
        if (outcome.unknown || outcome.repeat) {
            player.m_5661_(Component.m_237115_("tc.unknownobject"), true);
            return;
        }
        // Keys granted with no category paid produce no feedback line at all.
        if (!outcome.paidAnything()) return;
        StringBuilder sb = new StringBuilder();
        for (var e : outcome.gained.entrySet()) {
            if (sb.length() > 0) sb.append(", ");
            // Example: gained {ALCHEMY=4, ARTIFICE=2} with 3 keys shows "alchemy 4, artifice 2
            // [+3 keys]".
            sb.append(e.getKey().toLowerCase(Locale.ROOT)).append(' ').append(e.getValue());
        }
        // The key count is appended only when keys were granted.
        String detail = outcome.keysGranted.isEmpty() ? sb.toString()
            : sb + "  [+" + outcome.keysGranted.size() + " keys]";
        player.m_5661_(Component.m_237110_("exthaum.scan.gained", detail), true);
    }

    // ---- Inspection -----------------------------------------------------

    /**
     * Previews what observing a stack would pay per category. Pure: reads the
     * profile and runs the category formulas, grants nothing.
     */
    public static Map<String, Integer> preview(ItemStack stack) {
        Map<String, Integer> out = new LinkedHashMap<>();
        // Uses the same formulas as scanThing but ignores keys held and rescanPays, so it shows
        // what a fresh scan would pay.
        AspectAmounts aspects = AspectLookup.of(stack);
        for (ResearchCategory category : ResearchLoader.categories()) {
            int raw = category.applyFormula(aspects);
            if (raw > 0) out.put(category.id(), raw);
        }
        return out;
    }

    /** Looks an aspect up by tag, for handlers routing on string input. */
    public static Aspect aspectByTag(String tag) {
        return Aspects.byTag(tag);
    }
}
