// Plain stand-in of net.minecraft.world.item.crafting.RecipeType, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");

    /** register: a vanilla recipe type under minecraft:<id>. */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return BuiltInRegistries.RECIPE_TYPE.register(new ResourceLocation("minecraft", id), new RecipeType<T>() {
            @Override public String toString() { return id; }
        });
    }
}
