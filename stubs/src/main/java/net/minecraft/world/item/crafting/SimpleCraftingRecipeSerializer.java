// Plain stand-in of net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer, written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/** Reads a custom recipe that carries only its category. */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        return constructor.m_247255_(id, CraftingBookCategory.byName(GsonHelper.m_13851_(json, "category", "misc")));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return constructor.m_247255_(id, CraftingBookCategory.byName(buf.m_130277_()));
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, T recipe) {
        // Writes the category name string, where Minecraft writes the enum index.
        buf.m_130070_(recipe.m_245232_().m_7912_());
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_247255_(ResourceLocation id, CraftingBookCategory category);
    }
}
