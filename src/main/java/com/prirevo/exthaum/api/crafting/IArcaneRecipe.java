package com.prirevo.exthaum.api.crafting;

import com.prirevo.exthaum.data.AspectAmounts;

import net.minecraft.world.item.crafting.CraftingRecipe;

/**
 * Exthaum's arcane workbench recipe: a {@link CraftingRecipe} with a {@code research} key, a
 * {@code vis} cost and a per-aspect crystal cost.
 */

public interface IArcaneRecipe extends CraftingRecipe, IThaumcraftRecipe {

    /** Vis cost of the recipe. */
    int getVis();

    /** Crystals required to complete the craft, as an aspect -> amount map. May be empty. */
    AspectAmounts getCrystals();
}
