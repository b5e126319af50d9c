package com.prirevo.exthaum.data;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aspect.Aspect;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Resolves an ItemStack &rarr; {@link AspectAmounts}. Resolution order per item:
 *
 * <ol>
 *   <li>exact item entry, else the first matching tag entry;</li>
 *   <li>plus the matching {@code complex_items} entry (merged on top of a base
 *       hit);</li>
 *   <li>without a base hit, the recipe derivation ({@link #derive}), with the
 *       complex entry added on top of it if there is one;</li>
 *   <li>finally the stack bonuses from {@link AspectBonuses}.</li>
 * </ol>
 *
 * <p>A resolved entry's {@code inherits} adds another item's base first, then
 * its own add/merge. The inheritance chain is bounded by the rules' maximum
 * depth and cycle-checked.
 *
 * <p>{@link #derive} sums the parts of a real recipe's first-option ingredients.
 * Results are memoized per item in a {@link ConcurrentHashMap}.
 *
 * <h2>Cache invalidation</h2>
 * The cache is cleared whenever the backing {@link AspectAssignments.Tables}
 * instance changes, so reloaded data is picked up on the next derivation.
 */
public final class AspectLookup {

    private AspectLookup() {}

    private static final Map<ResourceLocation, AspectAmounts> DERIVED = new ConcurrentHashMap<>();
    // The Tables instance the cache was built against; a changed instance means
    // the data was reloaded.
    private static volatile AspectAssignments.Tables derivedFor;
    /**
     * Per-thread set of item ids currently being derived, so a cycle through derive stops
     * instead of recursing.
     */
    private static final ThreadLocal<Set<ResourceLocation>> IN_PROGRESS =
            ThreadLocal.withInitial(HashSet::new);
    /**
     * Per-thread set of item ids currently being inherited, kept apart from {@link #IN_PROGRESS}
     * so an inherited item can still be derived; a cycle through resolve stops here.
     */
    private static final ThreadLocal<Set<ResourceLocation>> INHERITING =
            ThreadLocal.withInitial(HashSet::new);

    /** The stack's Aspects, empty if unknown/irreducible. */
    public static AspectAmounts of(ItemStack stack) {
        AspectRules rules = AspectAssignments.rules();
        AspectAmounts out = new AspectAmounts();
        // A null or empty stack returns an empty result before rules or bonuses are applied.
        if (stack == null || stack.m_41619_()) return out;
        AspectAmounts base = base(stack, rules, 0);
        if (base != null) out.addAll(base);
        return AspectBonuses.apply(stack, out, rules);
    }

    /** The Aspects of an entity's type. Empty for an untracked type. */
    public static AspectAmounts of(Entity entity) {
        return entity == null ? new AspectAmounts() : of(entity.m_6095_());
    }

    /** The Aspects of an entity type. Empty for anything not tracked. */
    public static AspectAmounts of(EntityType<?> type) {
        AspectAmounts out = new AspectAmounts();
        if (type == null) return out;
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
        AspectAssignments.Entry e = id == null ? null : AspectAssignments.entity(id);
        if (e != null) {
            out.addAll(e.add);
            out.mergeAll(e.merge);
        }
        return out;
    }

    /** Whether {@link #of} yields any Aspects for the stack. */
    public static boolean isKnown(ItemStack stack) {
        return !of(stack).isEmpty();
    }

    /** Number of memoized derivations (items whose base was computed from a recipe). */
    public static int derivedCount() {
        return DERIVED.size();
    }

    /** Drop all memoized derivations. The cache also self-invalidates when the tables change. */
    public static void clearDerivedCache() {
        DERIVED.clear();
        // Records the current tables so the next derive does not clear the cache again right away.
        derivedFor = AspectAssignments.tables();
    }

    /**
     * Direct/tag and complex-item entries, falling back to recipe derivation.
     * Null if nothing applies.
     */
    @Nullable
    private static AspectAmounts base(ItemStack stack, AspectRules rules, int depth) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (id == null) return null;
        AspectAssignments.Entry direct = AspectAssignments.item(id);
        if (direct == null) direct = byTag(stack, AspectAssignments.tagTable());
        AspectAssignments.Entry complex = AspectAssignments.complexItem(id);
        if (complex == null) complex = byTag(stack, AspectAssignments.complexTagTable());
        if (direct != null) {
            AspectAmounts out = resolve(direct, rules, depth);
            // The complex entry is merged on top of a direct or tag hit, whereas over a derived
            // base it is added below.
            if (complex != null) out.mergeAll(resolve(complex, rules, depth));
            return out;
        }
        // No direct/tag entry: the derived base and the complex_items entry are
        // additive, the complex entry extends the derived base.
        AspectAmounts derived = rules.deriveFromRecipes ? derive(stack, rules, depth) : null;
        if (complex != null) {
            AspectAmounts out = resolve(complex, rules, depth);
            // Here the derived amounts are added to the complex entry, so the two sum instead of
            // merging.
            if (derived != null) out.addAll(derived);
            return out;
        }
        return derived;
    }

    /** Own add + merge, with the inherited base added first. */
    private static AspectAmounts resolve(AspectAssignments.Entry entry,
                                         AspectRules rules, int depth) {
        AspectAmounts out = new AspectAmounts();
        // Inheritance stops once depth reaches deriveMaxDepth; only the entry's own add and merge
        // still apply.
        if (entry.inherits != null && depth < rules.deriveMaxDepth) {
            Item src = BuiltInRegistries.f_257033_.m_7745_(entry.inherits);
            // An id that maps to the air item is treated as unknown, and no inherited base is
            // added.
            if (src != null && src != Items.f_41852_) {
                Set<ResourceLocation> visiting = INHERITING.get();
                // If this inherited id is already being resolved up-stack, the inherited base is
                // skipped and only the own values remain.
                if (visiting.add(entry.inherits)) {
                    try {
                        AspectAmounts from = base(new ItemStack(src), rules, depth + 1);
                        if (from != null) out.addAll(from);
                    } finally {
                        visiting.remove(entry.inherits);
                    }
                }
            }
        }
        out.addAll(entry.add);
        out.mergeAll(entry.merge);
        return out;
    }

    @Nullable
    private static AspectAssignments.Entry byTag(ItemStack stack,
            Map<TagKey<Item>, AspectAssignments.Entry> table) {
        // The first tag the stack matches wins, so the result follows the table's iteration order.
        for (Map.Entry<TagKey<Item>, AspectAssignments.Entry> e : table.entrySet()) {
            if (stack.m_204117_(e.getKey())) return e.getValue();
        }
        return null;
    }

    /**
     * Default an item's aspects from a real recipe &mdash; the sum of the
     * ingredient parts whose base resolves, divided by the result count. Uses
     * the first non-special recipe for the item that yields any aspects.
     * Returns null when no recipe does.
     */
    @Nullable
    private static AspectAmounts derive(ItemStack stack, AspectRules rules, int depth) {
        // Bounded depth so a deep-but-acyclic item crafting chain can't run away.
        if (depth >= rules.deriveMaxDepth) return null;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (id == null) return null;
        invalidateIfReloaded();
        AspectAmounts cached = DERIVED.get(id);
        // Hands back a copy, so callers that add bonuses or merge into the result never change the
        // cached entry.
        if (cached != null) return new AspectAmounts(cached);
        // Cycle guard: bail without caching if this item is already being derived up-stack.
        Set<ResourceLocation> visiting = IN_PROGRESS.get();
        // A recursive call for an id already up-stack returns null, and that null is not cached,
        // so the item can still derive normally once the outer call finishes.
        if (!visiting.add(id)) return null;
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server there is no recipe manager, and nothing is cached, so the
            // item is derived again later.
            if (server == null) return null;
            RegistryAccess access = server.m_206579_();
            for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
                // Special recipes are skipped; their result and ingredients are not a fixed item
                // list to sum.
                if (recipe.m_5598_()) continue;
                ItemStack result;
                try {
                    result = recipe.m_8043_(access);
                } catch (Exception e) {
                    continue; // a recipe whose result can't be resolved
                }
                if (result == null || result.m_41619_() || result.m_41720_() != stack.m_41720_()) continue;
                AspectAmounts sum = new AspectAmounts();
                boolean any = false;
                for (Ingredient ing : recipe.m_7527_()) {
                    ItemStack[] options = ing.m_43908_();
                    if (options.length == 0) continue;
                    // Only the first option of each ingredient counts, so a tag ingredient is
                    // valued by whichever item it lists first; an empty ingredient adds nothing.
                    AspectAmounts part = base(options[0], rules, depth + 1);
                    if (part != null) { sum.addAll(part); any = true; }
                }
                // A recipe none of whose ingredients resolve is skipped, so a later recipe for the
                // same item can still supply a value.
                if (!any) continue;
                // Amounts are per crafted item: 8 of an aspect over a result count of 3 gives 2,
                // and any aspect that floors to 0 is dropped.
                int count = Math.max(1, result.m_41613_());
                AspectAmounts out = new AspectAmounts();
                for (Map.Entry<Aspect, Integer> e : sum.view().entrySet()) {
                    int per = e.getValue() / count; // floor(value / count)
                    if (per > 0) out.add(e.getKey(), per);
                }
                if (out.isEmpty()) continue;
                out.cap(rules.aspectCap).cull(rules.maxAspects,
                    rules.cullPrimalWeight, rules.cullCompoundWeight, rules.cullDeepWeight);
                // Caches a copy, because the returned instance is mutated by the caller (base adds
                // complex entries, of() applies bonuses).
                DERIVED.put(id, new AspectAmounts(out));
                return out;
            }
            return null; // no usable recipe
        } catch (Exception ex) {
            ThaumMod.LOGGER.error("[THAUM] aspect derivation failed for {}: {}", id, ex.toString());
            return null;
        } finally {
            visiting.remove(id);
        }
    }

    /** Clear the derivation cache whenever the reloadable data was rebuilt. */
    private static void invalidateIfReloaded() {
        AspectAssignments.Tables now = AspectAssignments.tables();
        // Compares identity, not contents: only a new Tables instance clears the cache.
        if (derivedFor != now) {
            DERIVED.clear();
            derivedFor = now;
        }
    }
}
