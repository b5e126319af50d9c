// Plain stand-in of net.minecraft.world.item.crafting.ShapedRecipe, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A pattern of ingredients that matches anywhere in the grid, as written or mirrored. */
public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override public ResourceLocation m_6423_() { return id; }

    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }

    @Override public String m_6076_() { return group; }

    @Override public CraftingBookCategory m_245232_() { return category; }

    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }

    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }

    @Override
    public boolean m_5818_(Container container, Level level) {
        if (!(container instanceof CraftingContainer grid)) return false;
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer grid, int x0, int y0, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - x0, py = y - y0;
                Ingredient want = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    want = ingredients.get(mirrored ? width - px - 1 + py * width : px + py * width);
                }
                if (!want.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    /** itemStackFromJson: {"item": id, "count": n}. */
    public static ItemStack m_151274_(JsonObject json) {
        String id = GsonHelper.m_13906_(json, "item");
        Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(id)).orElse(null);
        // No check rejects air, a count below 1 or a data field, all of which Minecraft's reader
        // refuses.
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return new ItemStack(item, GsonHelper.m_13824_(json, "count", 1));
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                key.put(e.getKey(), Ingredient.m_43917_(e.getValue()));
            }
            // A space always maps to the empty ingredient, overriding any " " key entry; Minecraft
            // rejects that entry, keys longer than one character and unused keys.
            key.put(" ", Ingredient.f_43901_);
            JsonArray pattern = json.getAsJsonArray("pattern");
            // Unlike Minecraft's reader, the pattern is not trimmed of blank outer rows and
            // columns and has no size limit, and an empty pattern fails with an index error rather
            // than a syntax error.
            int h = pattern.size(), w = pattern.get(0).getAsString().length();
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int y = 0; y < h; y++) {
                String row = pattern.get(y).getAsString();
                if (row.length() != w) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
                for (int x = 0; x < w; x++) {
                    Ingredient ing = key.get(String.valueOf(row.charAt(x)));
                    if (ing == null) throw new JsonSyntaxException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    ingredients.set(x + y * w, ing);
                }
            }
            return new ShapedRecipe(id, GsonHelper.m_13851_(json, "group", ""),
                    CraftingBookCategory.byName(GsonHelper.m_13851_(json, "category", "misc")), w, h, ingredients,
                    m_151274_(json.getAsJsonObject("result")));
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int w = buf.m_130242_(), h = buf.m_130242_();
            String group = buf.m_130277_();
            CraftingBookCategory category = CraftingBookCategory.byName(buf.m_130277_());
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int i = 0; i < w * h; i++) ingredients.set(i, Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, group, category, w, h, ingredients, buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) {
            buf.m_130130_(recipe.width);
            buf.m_130130_(recipe.height);
            buf.m_130070_(recipe.group);
            // The category travels as its name string, not as the enum index Minecraft writes.
            buf.m_130070_(recipe.category.m_7912_());
            for (Ingredient ing : recipe.ingredients) ing.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
