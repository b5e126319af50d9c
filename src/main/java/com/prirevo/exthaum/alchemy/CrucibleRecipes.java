package com.prirevo.exthaum.alchemy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchKeys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Data-driven crucible recipes — loaded from {@code data/<modid>/thaum/crucible/*.json}
 * and reloadable, so content lives in JSON rather than Java.
 *
 * <h2>Recipe shape</h2>
 * <pre>{@code
 * {
 *   "research": "ALCHEMY",
 *   "catalyst": "minecraft:cobblestone",          // item id, or "#minecraft:log" for a tag
 *   "aspects": { "earth": 3 },                    // minimum essentia required in the pot
 *   "result": { "item": "minecraft:netherrack", "nbt": "{...}", "count": 1 }
 * }
 * }</pre>
 *
 * Matching cares about three things — the thrown item, the essentia in the pot, and the
 * research of the player who threw it.
 *
 * <p>First recipe that matches wins.</p>
 */
public final class CrucibleRecipes extends SimpleJsonResourceReloadListener {
    /**
     * Only handed to the superclass for reading the JSON files; nothing here writes JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Files are looked up under data/<namespace>/thaum/crucible/, one recipe per file.
     */
    private static final String DIR = "thaum/crucible";

    // Swapped atomically on reload. Reads are lock-free; no reader should ever see a
    // half-built list.
    private static volatile List<Recipe> CURRENT = List.of();

    public CrucibleRecipes() {
        super(GSON, DIR);
    }

    /**
     * The list is unmodifiable. A caller holding it keeps the old recipes after a reload.
     */
    public static List<Recipe> all() {
        return CURRENT;
    }

    /**
     * First recipe that the thrown item and the pot's contents jointly satisfy and whose research
     * the thrower knows, or null (always null without a thrower).
     */
    @Nullable
    public static Recipe find(Item thrown, Essentia pot, @Nullable Player thrower) {
        if (thrower == null) return null;
        // CURRENT is read once for the loop, so a reload mid-scan cannot mix old and new recipes.
        // First match wins, so order follows the iteration order of the loaded resources.
        for (Recipe r : CURRENT) {
            if (r.matches(thrown, pot) && ResearchKeys.matches(PlayerKnowledge.of(thrower), r.research(), false)) return r;
        }
        return null;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Built locally and published only at the end, so readers see either the old list or the
        // complete new one.
        List<Recipe> next = new ArrayList<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : resources.entrySet()) {
            ResourceLocation id = entry.getKey();
            try {
                // Expected problems are logged inside parse, which returns null. A non-object file
                // or a missing "catalyst", "aspects", "result" or "item" throws instead and is
                // caught below.
                Recipe r = parse(id, entry.getValue().getAsJsonObject());
                if (r != null) next.add(r);
            } catch (Exception ex) {
                // one bad file skips one recipe — it never sinks the whole reload
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] crucible recipe {} is malformed, skipped: {}",
                    id, ex.getMessage());
            }
        }

        // One volatile write publishes the finished list.
        CURRENT = List.copyOf(next);
        ThaumMod.LOGGER.info("[THAUM/ALCHEMY] {} crucible recipe(s) loaded", CURRENT.size());
    }

    // ---- parsing ----

    @Nullable
    private static Recipe parse(ResourceLocation id, JsonObject o) {
        // catalyst: either an exact item or an item tag
        String catalystId = o.get("catalyst").getAsString();
        // After this block exactly one of catalyst and catalystTag is non-null; acceptsCatalyst
        // relies on that.
        Item catalyst = null;
        TagKey<Item> catalystTag = null;
        if (catalystId.startsWith("#")) {
            // "#minecraft:log" becomes "minecraft:log".
            ResourceLocation tagRl = ResourceLocation.m_135820_(catalystId.substring(1));
            if (tagRl == null) {
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: malformed catalyst tag '{}', skipped", id, catalystId);
                return null;
            }
            // The tag is not checked for existence here; a tag with no items simply never matches.
            catalystTag = TagKey.m_203882_(Registries.f_256913_, tagRl);
        } else {
            catalyst = itemOf(catalystId);
            if (catalyst == null) {
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: unknown catalyst '{}', skipped", id, catalystId);
                return null;
            }
        }

        // required essentia — unknown aspect = skip the whole recipe
        Map<Aspect, Integer> aspects = new LinkedHashMap<>();
        JsonObject aspectObj = o.getAsJsonObject("aspects");
        for (Map.Entry<String, JsonElement> e : aspectObj.entrySet()) {
            Aspect a = Aspects.byTag(e.getKey());
            if (a == null) {
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: unknown aspect '{}', skipped", id, e.getKey());
                return null;
            }
            // A non-numeric amount throws and skips the whole file. Zero or negative amounts are
            // dropped without a message.
            int n = e.getValue().getAsInt();
            if (n > 0) aspects.put(a, n);
        }
        // Without a positive requirement the recipe would match any pot once the catalyst is
        // thrown.
        if (aspects.isEmpty()) {
            ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: no aspects required, skipped", id);
            return null;
        }

        JsonObject resultObj = o.getAsJsonObject("result");
        Item resultItem = itemOf(resultObj.get("item").getAsString());
        if (resultItem == null) {
            ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: unknown result '{}', skipped", id, resultObj.get("item").getAsString());
            return null;
        }
        int count = resultObj.has("count") ? resultObj.get("count").getAsInt() : 1;

        // find checks the thrower's research, so an empty research key would make the recipe
        // uncraftable with no error. Refuse it here, loudly.
        String research = o.has("research") ? o.get("research").getAsString() : "";
        // A missing "research" field reads as "" and is refused the same way.
        if (research.isEmpty()) {
            ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {} has an EMPTY research key — dropped: no thrower could ever know it. Give it a real key.", id);
            return null;
        }

        // Only the lower end is clamped: a count of 0 or -2 gives 1, and 64 stays 64.
        ItemStack resultStack = new ItemStack(resultItem, Math.max(1, count));
        // Bad NBT drops the recipe rather than yielding a result without its data.
        if (resultObj.has("nbt")) {
            String snbt = resultObj.get("nbt").getAsString();
            try {
                resultStack.m_41751_(TagParser.m_129359_(snbt));
            } catch (CommandSyntaxException ex) {
                ThaumMod.LOGGER.error("[THAUM/ALCHEMY] recipe {}: malformed result nbt '{}', skipped: {}", id, snbt, ex.getMessage());
                return null;
            }
        }

        // Map.copyOf does not keep the LinkedHashMap order, so matches and consume walk aspects in
        // unspecified order. The result ItemStack is one instance shared by every craft.
        return new Recipe(id, research, catalyst, catalystTag, Map.copyOf(aspects), resultStack);
    }

    @Nullable
    private static Item itemOf(String id) {
        // A malformed id gives null here, reported by the caller as unknown.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) return null;
        // A block id falls through to the block registry when the item lookup gives null or the
        // air item, which both registries answer for an unknown id.
        Item item = ForgeRegistries.ITEMS.getValue(rl);
        if (item == null || item == Items.f_41852_) {
            // a block id works too — its item form is used; an unknown id (air) or a block with no
            // item form gives null
            Block block = ForgeRegistries.BLOCKS.getValue(rl);
            return block == null || block.m_5456_() == Items.f_41852_ ? null : block.m_5456_();
        }
        return item;
    }

    // ---- the recipe ----

    public record Recipe(ResourceLocation id, String research, @Nullable Item catalyst,
                         @Nullable TagKey<Item> catalystTag, Map<Aspect, Integer> aspects, ItemStack result) {

        /** Whether the thrown item is this recipe's catalyst, by exact item or by tag. */
        public boolean acceptsCatalyst(Item thrown) {
            // An exact catalyst excludes a tag; parse never sets both.
            if (catalyst != null) return thrown == catalyst;
            // Tag membership is checked at throw time, so tag changes apply without reloading
            // recipes.
            return catalystTag != null && thrown.m_204114_().m_203656_(catalystTag);
        }

        /**
         * Requirements are minimums: needing earth 3, a pot with earth 5 and fire 2 still matches.
         */
        public boolean matches(Item thrown, Essentia pot) {
            if (!acceptsCatalyst(thrown)) return false;
            for (Map.Entry<Aspect, Integer> e : aspects.entrySet()) {
                if (pot.get(e.getKey()) < e.getValue()) return false;
            }
            return true;
        }

        /** Takes the required essentia out of the pot. */
        public void consume(Essentia pot) {
            // Does not recheck matches. Essentia drops a kind that reaches zero or below, so
            // taking 3 from earth 2 leaves no earth rather than a negative amount.
            for (Map.Entry<Aspect, Integer> e : aspects.entrySet()) {
                pot.remove(e.getKey(), e.getValue());
            }
        }
    }
}
