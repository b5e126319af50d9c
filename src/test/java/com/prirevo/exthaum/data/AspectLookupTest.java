/*
 * Checks AspectLookup.of against aspect tables loaded through AspectAssignmentsTest.load. When the
 * class loads, a static block registers a sword item and a test recipe serializer in the global
 * registries. Tests set item tags directly on the registry, and the derivation test installs a
 * server whose recipe manager reads a single JSON recipe. reset clears the tables, the tags and
 * the current server, because all three are global.
 */
package com.prirevo.exthaum.data;

import static com.prirevo.exthaum.data.AspectAssignmentsTest.load;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.prirevo.exthaum.aspect.Aspects;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AspectLookup.of(stack): exact item, then tag, complex entries, inheritance, recipe derivation, bonuses. */
class AspectLookupTest {

    static final Item BLADE;
    static {
        Item air = Items.f_41852_; // bootstrap the registries
        // This runs once per class load and reuses the tier and damage from AspectBonusesTest, so
        // the same bonus numbers apply.
        BLADE = BuiltInRegistries.f_257033_.register(new ResourceLocation("exthaumtest", "blade"),
                new SwordItem(AspectBonusesTest.tier(2, 3.5f), 3, -2.4f, new Item.Properties()));
        BuiltInRegistries.RECIPE_SERIALIZER.register(new ResourceLocation("exthaumtest", "fixed"), new Fixed.Serializer());
    }

    @TempDir Path dir;

    @AfterEach
    void reset() {
        load();
        BuiltInRegistries.f_257033_.setTags(Map.of());
        ServerLifecycleHooks.setCurrentServer(null);
    }

    static AspectAmounts of(Item item) {
        return AspectLookup.of(new ItemStack(item));
    }

    @Test
    void exactItemEntryWinsOverATagEntry() {
        // Both items are in the rods tag. The stick has its own entry and gets only ignis 3, while
        // the other item falls back to the tag's aqua 5.
        BuiltInRegistries.f_257033_.setTags(Map.of(new ResourceLocation("exthaumtest", "rods"),
                Set.of(new ResourceLocation("minecraft", "stick"), new ResourceLocation("minecraft", "flint"))));
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":3}},\"tags\":{\"exthaumtest:rods\":{\"aqua\":5}}}");
        assertEquals(Map.of(Aspects.FIRE, 3), of(Items.f_42398_).view());
        assertEquals(Map.of(Aspects.WATER, 5), of(Items.f_42484_).view());
    }

    @Test
    void complexEntryIsMergedOverADirectHit() {
        // The complex entry is merged over the direct hit: ignis stays at 3, the larger of 3 and
        // 2, and aqua 4 is added.
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":3}},"
                + "\"complex_items\":{\"minecraft:stick\":{\"ignis\":2,\"aqua\":4}}}");
        assertEquals(Map.of(Aspects.FIRE, 3, Aspects.WATER, 4), of(Items.f_42398_).view());
    }

    @Test
    void inheritedBaseIsAddedBeforeTheOwnAmounts() {
        // Flint takes the stick's ignis 3, then adds ignis 1 and aqua 1, giving ignis 4 and aqua
        // 1.
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":3},"
                + "\"minecraft:flint\":{\"inherits\":\"minecraft:stick\",\"add\":{\"ignis\":1,\"aqua\":1}}}}");
        assertEquals(Map.of(Aspects.FIRE, 4, Aspects.WATER, 1), of(Items.f_42484_).view());
    }

    @Test
    void anInheritanceCycleStopsAtTheItemAlreadyBeingResolved() {
        // Resolving the stick reaches flint, whose link back to the stick is cut rather than
        // recursed. The expected totals are ignis 2 and aqua 1.
        load("a", "{\"items\":{\"minecraft:stick\":{\"inherits\":\"minecraft:flint\",\"add\":{\"ignis\":1}},"
                + "\"minecraft:flint\":{\"inherits\":\"minecraft:stick\",\"add\":{\"aqua\":1}}}}");
        assertEquals(Map.of(Aspects.FIRE, 2, Aspects.WATER, 1), of(Items.f_42398_).view());
    }

    @Test
    void withoutABaseHitTheRecipeIsDerivedPerCraftedItemAndTheComplexEntryAdded() {
        // The server's recipe manager serves the one fixed recipe only for the recipes folder: 2
        // bowls from stick, stick and flint.
        MinecraftServer server = new MinecraftServer(dir, 1L);
        server.m_129894_().reload(folder -> folder.equals("recipes")
                ? Map.of(new ResourceLocation("exthaumtest", "bowl"), "{\"type\":\"exthaumtest:fixed\",\"result\":"
                        + "\"minecraft:bowl\",\"count\":2,\"in\":[\"minecraft:stick\",\"minecraft:stick\",\"minecraft:flint\"]}")
                : Map.of());
        // The lookup finds recipes through the current server, so it has to be set for derivation
        // to happen.
        ServerLifecycleHooks.setCurrentServer(server);
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":3},\"minecraft:flint\":{\"terra\":3},"
                + "\"minecraft:leather\":{\"inherits\":\"minecraft:bowl\",\"add\":{\"aqua\":1}}},"
                + "\"complex_items\":{\"minecraft:bowl\":{\"ignis\":1}}}");
        // bowl: (3+3)/2 = 3 ignis, 3/2 = 1 terra, plus the complex entry's ignis 1; leather inherits it, adds aqua 1
        assertEquals(Map.of(Aspects.FIRE, 4, Aspects.EARTH, 1, Aspects.WATER, 1), of(Items.f_42454_).view());
        // The crafted item gets the per-item derivation plus the complex entry's ignis 1, but not
        // the leather's aqua.
        assertEquals(Map.of(Aspects.FIRE, 4, Aspects.EARTH, 1), of(Items.f_42399_).view());
        // a reload drops the memoized derivation
        load("a", "{\"items\":{\"minecraft:stick\":{\"ignis\":5},\"minecraft:flint\":{\"terra\":3}}}");
        // With the stick at ignis 5, (5+5)/2 gives 5 ignis and flint's 3/2 gives 1 terra. No
        // complex entry adds to it now.
        assertEquals(Map.of(Aspects.FIRE, 5, Aspects.EARTH, 1), of(Items.f_42399_).view());
    }

    @Test
    void stackBonusesApplyAfterTheTables() {
        load("a", "{\"items\":{\"exthaumtest:blade\":{\"ignis\":3,\"aversio\":30}}}");
        AspectAmounts out = of(BLADE);
        assertEquals(3, out.get(Aspects.FIRE));
        // The table's aversio 30 beats the sword floor of 24, so it is kept.
        assertEquals(30, out.get(Aspects.AVERSION)); // table amount above the sword floor of 24
        assertEquals(12, out.get(Aspects.TOOL));     // (level 2 + 1) x 4
    }

    /** A recipe with a fixed result and ingredient list, read from a test JSON type. */
    record Fixed(ResourceLocation id, ItemStack result, NonNullList<Ingredient> in) implements Recipe<Container> {
        public boolean m_5818_(Container c, Level l) { return false; }
        public ItemStack m_5874_(Container c, RegistryAccess a) { return result.m_41777_(); }
        public boolean m_8004_(int w, int h) { return true; }
        public ItemStack m_8043_(RegistryAccess a) { return result; }
        public ResourceLocation m_6423_() { return id; }
        public RecipeSerializer<?> m_7707_() { return null; }
        public RecipeType<?> m_6671_() { return null; }
        @Override public NonNullList<Ingredient> m_7527_() { return in; }

        static final class Serializer implements RecipeSerializer<Fixed> {
            public Fixed m_6729_(ResourceLocation id, JsonObject json) {
                NonNullList<Ingredient> in = NonNullList.m_122779_();
                // Each id becomes a one-item ingredient, with the order of the in array kept.
                json.getAsJsonArray("in").forEach(e -> in.add(Ingredient.m_43929_(item(e.getAsString()))));
                // count sets the stack size, here 2, which derivation divides the ingredient
                // totals by.
                return new Fixed(id, new ItemStack(item(json.get("result").getAsString()), json.get("count").getAsInt()), in);
            }
            public Fixed m_8005_(ResourceLocation id, FriendlyByteBuf buf) { throw new UnsupportedOperationException(); }
            public void m_6178_(FriendlyByteBuf buf, Fixed r) { throw new UnsupportedOperationException(); }
            private static Item item(String id) { return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)); }
        }
    }
}
