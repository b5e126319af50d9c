// Plain stand-in of net.minecraft.world.item.crafting.CraftingRecipe, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

/** A recipe of the crafting grid; the mod's recipes take the grid as a plain Container. */
public interface CraftingRecipe extends Recipe<Container> {
    @Override default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    CraftingBookCategory m_245232_();
}
