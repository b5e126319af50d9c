package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.api.aspects.IEssentiaContainerItem;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.warp.WarpData;
import com.prirevo.exthaum.warp.WarpType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * The mutating entry points for research state.
 *
 * <p>Changes go through {@link #advance}, {@link #complete}, {@link #completeByKey} and the
 * knowledge methods, which keep {@link PlayerKnowledge}, the completed set, the client sync and the
 * warp payout consistent.
 */
public final class ResearchManager {

    private ResearchManager() {}

    // =====================================================================
    // Sync hook. The networking class installs itself here so the manager never has to know
    // that packets exist.
    // =====================================================================

    private static volatile Consumer<ServerPlayer> syncHook = player -> {};
    private static volatile boolean syncHookInstalled;

    /**
     * Install the sync implementation. Called by {@code ResearchNetwork.register}.
     * Passing null reverts to the no-op.
     */
    public static void setSyncHook(Consumer<ServerPlayer> hook) {
        syncHook = hook == null ? player -> {} : hook;
        syncHookInstalled = hook != null;
    }

    /** Whether {@link #markDirty} can actually reach a client. */
    public static boolean hasSyncHook() { return syncHookInstalled; }

    /** Push the player's current research state to their client. */
    public static void markDirty(ServerPlayer player) {
        if (player != null) syncHook.accept(player);
    }

    // =====================================================================
    // Knowledge
    // =====================================================================

    /**
     * Grant {@code raw} raw knowledge points into a category.
     *
     * <p>Returns the number of whole points actually gained (0 if nothing was added or the
     * amount was too small to show). Marks the player dirty when the raw amount was added.
     */
    public static int addRawKnowledge(ServerPlayer player, KnowledgeType type, String category,
                                      int raw) {
        // A zero or negative grant is refused before touching state, so spendKnowledge's negative
        // addRaw is the only path that lowers knowledge.
        if (raw <= 0) return 0;
        PlayerKnowledge k = PlayerKnowledge.of(player);
        int before = k.get(type, category);
        // When addRaw rejects the amount nothing changed, so no sync is sent and zero is reported.
        if (!k.addRaw(type, category, raw)) return 0;
        int after = k.get(type, category);
        markDirty(player);
        // The gain is measured in whole points, so a raw grant below one progression step can
        // return 0 even though it was stored and synced.
        return Math.max(0, after - before);
    }

    /** The player's whole-point total in {@code category}. */
    public static int getKnowledge(ServerPlayer player, KnowledgeType type, String category) {
        return PlayerKnowledge.of(player).get(type, category);
    }

    /**
     * Try to spend {@code wholePoints} of knowledge. Returns false (deducting nothing) when the
     * player cannot cover the whole cost.
     */
    public static boolean spendKnowledge(ServerPlayer player, KnowledgeType type, String category,
                                         int wholePoints) {
        // Spending nothing always succeeds and sends no sync.
        if (wholePoints <= 0) return true;
        PlayerKnowledge k = PlayerKnowledge.of(player);
        // The check is on whole points; with progression 10, spending 3 subtracts 30 raw points.
        if (k.get(type, category) < wholePoints) return false;
        // One whole point is worth the configured progression in raw points
        int progression = ResearchConfig.get().progression(type);
        // The multiplication is not guarded, so a very large wholePoints times progression can
        // overflow int.
        boolean ok = k.addRaw(type, category, -(wholePoints * progression));
        if (ok) markDirty(player);
        return ok;
    }

    // =====================================================================
    // Advancing
    // =====================================================================

    /** Outcome of an {@link #advance} call. */
    public enum Result {
        OK,
        DISABLED,
        NO_ENTRY,
        ALREADY_COMPLETE,
        /** A PARENT entry has not been completed. */
        PARENTS,
        /** A required_research entry has not been researched. */
        RESEARCH,
        /** A required_craft entry has not been crafted. */
        CRAFT,
        /** Not enough of a required item, with the right enchant and, if demanded, aspect. */
        ITEMS,
        /** Not enough knowledge in the pool. */
        KNOWLEDGE
    }

    /**
     * Advance the player's research in {@code entryKey} by one stage, spending the stage's
     * requirements, or complete the entry when it is out of stages.
     *
     * <p>Every requirement is checked before anything is consumed, so a failed attempt takes
     * nothing.
     */
    public static Result advance(ServerPlayer player, String entryKey) {
        ResearchConfig cfg = ResearchConfig.get();
        if (!cfg.enabled) return Result.DISABLED;
        ResearchEntry entry = ResearchLoader.entry(entryKey);
        if (entry == null) return Result.NO_ENTRY;

        PlayerKnowledge k = PlayerKnowledge.of(player);
        if (k.isComplete(entry.key)) return Result.ALREADY_COMPLETE;

        // Parents are checked before any stage, so an entry with unmet parents reports PARENTS
        // even when it has no stages.
        if (!ResearchKeys.matchesAll(k, entry.parents, true)) return Result.PARENTS;

        // The current stage, clamped to the entry's stage count
        int currentStage = ResearchStages.clamp(k.getStage(entry.key), entry.stageCount());
        int charge = ResearchStages.chargeIndex(k.getStage(entry.key), entry.stageCount());
        // A negative charge index means no stage is charged, so an entry without stages advances
        // or completes for free.
        ResearchStage stage = charge < 0 ? null : entry.stage(charge);

        if (stage != null) {
            if (!ResearchKeys.matchesAll(k, stage.requiredResearch, true)) return Result.RESEARCH;
            for (String craft : stage.requiredCraft) {
                // A craft requirement is met by the completed key craftKeyOf builds, so a spec
                // that resolves differently there never matches.
                if (!k.isComplete(craftKeyOf(craft))) return Result.CRAFT;
            }

            // Check everything first; a stage that cannot be paid in full takes nothing.
            List<ItemRequirement> items = new ArrayList<>();
            int[] claimed = new int[player.m_150109_().m_6643_()];
            for (String spec : stage.requiredItem) {
                ItemRequirement req = ItemRequirement.parse(spec);
                if (req == null) {
                    // An unparseable item spec is skipped, so warn loudly about it.
                    ThaumMod.LOGGER.warn("[THAUM/RESEARCH] {} stage {}: required_item \"{}\" did not parse"
                            + " — the requirement is being SKIPPED, so this stage is easier than the datapack says",
                            entry.key, currentStage, spec);
                    continue;
                }
                if (!req.isSatisfiable()) {
                    ThaumMod.LOGGER.error("[THAUM/RESEARCH] {} stage {}: required_item \"{}\" names an item nothing"
                            + " registers — this stage is UNSATISFIABLE and the entry is a dead end",
                            entry.key, currentStage, spec);
                    return Result.ITEMS;
                }
                // Each requirement counts only what earlier ones have not claimed, slot by slot in
                // the order consumeHeld takes them, so two requirements never share the same items.
                if (countHeld(player, req, claimed) < req.count) return Result.ITEMS;
                items.add(req);
            }
            List<ResearchStage.KnowledgeCost> costs = new ArrayList<>();
            for (String spec : stage.requiredKnowledge) {
                ResearchStage.KnowledgeCost cost = ResearchStage.parseKnowledge(spec);
                if (cost == null) {
                    // An unparseable knowledge cost blocks the stage rather than being skipped
                    ThaumMod.LOGGER.warn("[THAUM/RESEARCH] {} stage {}: cannot parse required_knowledge \"{}\"",
                            entry.key, currentStage, spec);
                    return Result.KNOWLEDGE;
                }
                // Earlier costs in the same category are spent from the same pool, so they count too.
                int due = cost.amount;
                for (ResearchStage.KnowledgeCost c : costs) {
                    if (c.type == cost.type && c.category.equals(cost.category)) due += Math.max(0, c.amount);
                }
                if (k.get(cost.type, cost.category) < due) return Result.KNOWLEDGE;
                costs.add(cost);
            }

            // Pay. Everything was proven available above.
            for (ItemRequirement req : items) consumeHeld(player, req);
            for (ResearchStage.KnowledgeCost cost : costs) {
                spendKnowledge(player, cost.type, cost.category, cost.amount);
            }
            // Warp is charged after the items and knowledge are paid and before the stage moves
            // on.
            payWarp(player, stage.warp);
        }

        // Advancing past the last stage completes the entry; with 3 stages, currentStage 3 gives nextStage 4
        // and complete() runs.
        int nextStage = currentStage + 1;
        if (nextStage > entry.stageCount()) {
            complete(player, entry);
        } else {
            k.setStage(entry.key, nextStage);
        }
        // complete() already marks dirty; this second sync also covers the plain stage bump.
        markDirty(player);
        return Result.OK;
    }

    /**
     * Complete an entry outright: mark it, grant its completion rewards, and propagate to
     * siblings whose parents are all complete.
     *
     * <p>The entry is marked complete before its siblings are visited, so sibling cycles end.
     */
    public static void complete(ServerPlayer player, ResearchEntry entry) {
        PlayerKnowledge k = PlayerKnowledge.of(player);
        // Returning early on an already complete entry keeps rewards from being granted twice and
        // ends recursion through siblings.
        if (k.isComplete(entry.key)) return;
        // Marking complete before rewards and sibling walks means a sibling that lists this entry
        // back sees it done and does not recurse again.
        k.setComplete(entry.key);
        // Record the stage as completed so a staged entry does not read as still in progress
        if (entry.stageCount() > 0) {
            k.setStage(entry.key, ResearchStages.completedValue(entry.stageCount()));
        }

        ResearchConfig cfg = ResearchConfig.get();

        for (String spec : entry.rewardItem) {
            ItemRequirement req = ItemRequirement.parse(spec);
            if (req == null || req.item == null) continue;
            ItemStack stack = new ItemStack(req.item, req.count);
            // Items that do not fit in the inventory are dropped at the player instead of being
            // lost.
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
        for (String spec : entry.rewardKnowledge) {
            ResearchStage.KnowledgeCost reward = ResearchStage.parseKnowledge(spec);
            if (reward == null) continue;
            // Reward amounts are in whole points, scaled to raw points by the progression
            addRawKnowledge(player, reward.type, reward.category,
                    reward.amount * cfg.progression(reward.type));
        }
        if (cfg.completionXp > 0) {
            player.m_6756_(cfg.completionXp);
        }
        markDirty(player);

        for (String siblingKey : entry.siblings) {
            ResearchEntry sibling = ResearchLoader.entry(siblingKey);
            // A sibling completes as a side effect of its partner, but its parents are still gates
            if (sibling != null && !k.isComplete(sibling.key)
                    && ResearchKeys.matchesAll(k, sibling.parents, true)) {
                complete(player, sibling);
            }
        }

        // Announce addenda of completed entries that this completion unlocks
        for (ResearchEntry other : ResearchLoader.entries()) {
            if (!k.isComplete(other.key)) continue;
            for (ResearchEntry.Addendum add : other.addenda) {
                if (add.requiredResearch.contains(entry.key)) {
                    player.m_5661_(Component.m_237110_(
                            "exthaum.research.addendum", other.name), false);
                }
            }
        }
    }

    /**
     * Complete the entry whose key is {@code rawKey} after stripping it, falling back to
     * recording the bare key when no entry exists.
     *
     * @return false only when no entry exists and the key was already complete
     */
    public static boolean completeByKey(ServerPlayer player, String rawKey) {
        String stripped = ResearchKeys.strip(rawKey);
        ResearchEntry entry = ResearchLoader.entry(stripped);
        if (entry != null) {
            complete(player, entry);
            return true;
        }
        // No entry to walk — still record the key so requirement matching works.
        PlayerKnowledge pk = PlayerKnowledge.of(player);
        // Returning false here lets milestone callers tell an already recorded key from a new one.
        if (pk.isComplete(stripped)) return false;
        pk.setComplete(stripped);
        markDirty(player);
        return true;
    }

    // =====================================================================
    // Warp
    // =====================================================================

    /** Pay a stage's warp cost, unless wuss mode is on. */
    public static void payWarp(ServerPlayer player, int warp) {
        if (warp <= 0) return;
        ResearchConfig cfg = ResearchConfig.get();
        if (cfg.wussMode) return;

        // A warp of 5 gives 3 permanent and 2 normal; a warp of 1 goes entirely to permanent.
        if (warp > 1) {
            // Split the cost between permanent and normal warp, the odd point going to permanent
            int half = warp / 2;
            if (warp - half > 0) WarpData.add(player, warp - half, WarpType.PERMANENT);
            if (half > 0) WarpData.add(player, half, WarpType.NORMAL);
        } else {
            WarpData.add(player, warp, WarpType.PERMANENT);
        }
    }

    // =====================================================================
    // A requirement: an item, optionally with an enchant and an aspect
    // =====================================================================

    /**
     * One {@code required_item} entry, parsed.
     *
     * <pre>
     * namespace:item;count
     * #namespace:tag;count
     * namespace:item;count;aspect;tag;amount
     * namespace:item;count;ench;namespace:enchantment;level
     * *;count;ench;namespace:enchantment;level     any item carrying the enchant
     * </pre>
     */
    public static final class ItemRequirement {
        public final Item item;       // null when matched by tag or any item
        public final TagKey<Item> tag; // item tag (#namespace:path), null when by-id or any
        public final int count;
        public final Aspect aspect;   // null when no aspect demanded
        public final int aspectAmount;
        public final Enchantment enchantment;
        public final int enchantLevel;
        public final boolean anyItem;

        private ItemRequirement(Item item, TagKey<Item> tag, int count, boolean anyItem,
                                Aspect aspect, int aspectAmount,
                                Enchantment enchantment, int enchantLevel) {
            this.item = item;
            this.tag = tag;
            this.count = count;
            this.anyItem = anyItem;
            this.aspect = aspect;
            this.aspectAmount = aspectAmount;
            this.enchantment = enchantment;
            this.enchantLevel = enchantLevel;
        }

        /** Parse one spec, or return null when it cannot be parsed. */
        public static ItemRequirement parse(String spec) {
            // The spec is split on ';' with no field count check; only the id, and the count when
            // present, are required.
            if (spec == null || spec.isBlank()) return null;
            String[] parts = spec.split(";");
            String id = parts[0].trim();
            int count = 1;
            if (parts.length > 1) {
                // A bad or non-positive count falls back to at least 1, so a spec never asks for
                // zero items.
                try { count = Math.max(1, Integer.parseInt(parts[1].trim())); }
                catch (NumberFormatException ignored) {}
            }

            Aspect aspect = null;
            int aspectAmount = 1;
            Enchantment ench = null;
            int enchLevel = 1;

            // Optional trailing clause: "aspect;TAG;N" or "ench;id;level".
            if (parts.length > 3) {
                String kind = parts[2].trim().toLowerCase(Locale.ROOT);
                String arg = parts[3].trim();
                if (kind.equals("aspect")) {
                    aspect = Aspects.byTag(arg.toLowerCase(Locale.ROOT));
                    if (aspect == null) return null; // named an aspect that does not exist
                    if (parts.length > 4) {
                        try { aspectAmount = Math.max(1, Integer.parseInt(parts[4].trim())); }
                        catch (NumberFormatException ignored) {}
                    }
                } else if (kind.equals("ench")) {
                    ResourceLocation er = ResourceLocation.m_135820_(arg.toLowerCase(Locale.ROOT));
                    ench = er == null ? null
                            : BuiltInRegistries.f_256876_.m_7745_(er);
                    if (ench == null) return null;
                    if (parts.length > 4) {
                        try { enchLevel = Math.max(1, Integer.parseInt(parts[4].trim())); }
                        catch (NumberFormatException ignored) {}
                    }
                }
            }

            // The "*" form drops any aspect clause and requires an enchant.
            if (id.equals("*")) {
                // "*" means "any item carrying this enchant"; without an enchant it is rejected.
                if (ench == null) return null;
                return new ItemRequirement(null, null, count, true, null, 1, ench, enchLevel);
            }
            if (id.startsWith("#")) {
                ResourceLocation rl = ResourceLocation.m_135820_(
                        id.substring(1).toLowerCase(Locale.ROOT));
                return rl == null ? null
                        : new ItemRequirement(null, TagKey.m_203882_(Registries.f_256913_, rl),
                        count, false, aspect, aspectAmount, ench, enchLevel);
            }
            ResourceLocation rl = ResourceLocation.m_135820_(id.toLowerCase(Locale.ROOT));
            if (rl == null) return null;
            Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
            // An unregistered id resolves to air and is not rejected here; isSatisfiable() reports it.
            return new ItemRequirement(item, null, count, false, aspect, aspectAmount,
                    ench, enchLevel);
        }

        /** True when at least one item in the registry could possibly satisfy this. */
        public boolean isSatisfiable() {
            // Tags count as satisfiable even when empty, since only by-id items are checked
            // against the registry.
            if (anyItem || tag != null) return true;
            return item != null && item != Items.f_41852_;
        }

        boolean matches(ItemStack stack) {
            if (stack.m_41619_()) return false;
            // The enchant and aspect checks apply on top of the item, tag or any-item match.
            if (!anyItem && (tag != null ? !stack.m_204117_(tag) : stack.m_41720_() != item)) return false;
            if (enchantment != null
                    && EnchantmentHelper.m_44843_(enchantment, stack) < enchantLevel) {
                return false;
            }
            if (aspect != null) {
                if (!(stack.m_41720_() instanceof IEssentiaContainerItem holder)) return false;
                AspectAmounts held = holder.getAspects(stack);
                if (held == null || held.get(aspect) < aspectAmount) return false;
            }
            return true;
        }
    }

    /**
     * Count items in the player's inventory that satisfy {@code req} and are not yet in
     * {@code claimed} (per slot), claiming them, stopping once enough are found.
     */
    private static int countHeld(ServerPlayer player, ItemRequirement req, int[] claimed) {
        Inventory inv = player.m_150109_();
        int found = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (req.matches(stack)) {
                int take = Math.min(req.count - found, stack.m_41613_() - claimed[i]);
                claimed[i] += take;
                found += take;
            }
            // Counting stops once the requirement is reached, so no more than req.count is claimed.
            if (found >= req.count) return found;
        }
        return found;
    }

    private static void consumeHeld(ServerPlayer player, ItemRequirement req) {
        Inventory inv = player.m_150109_();
        int left = req.count;
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (req.matches(stack)) {
                int take = Math.min(left, stack.m_41613_());
                stack.m_41774_(take);
                left -= take;
            }
        }
    }

    /**
     * A {@code required_craft} entry is resolved to the key {@link ResearchKeys#craftKey}
     * produces for the item; specs without a concrete item fall back to a "[#]" key.
     */
    private static String craftKeyOf(String itemSpec) {
        ItemRequirement req = ItemRequirement.parse(itemSpec);
        if (req == null || req.item == null) {
            // Specs without a concrete item, including tags and "*", become a literal "[#]" key
            // built from the raw spec text.
            return ResearchKeys.CRAFT_PREFIX + itemSpec;
        }
        return ResearchKeys.craftKey(new ItemStack(req.item));
    }
}
