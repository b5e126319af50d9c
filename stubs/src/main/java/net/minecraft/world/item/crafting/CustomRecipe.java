// Plain stand-in of net.minecraft.world.item.crafting.CustomRecipe, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A crafting recipe whose matching is code, not a pattern; it shows no fixed result. */
public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    @Override public ResourceLocation m_6423_() { return id; }

    @Override public CraftingBookCategory m_245232_() { return category; }

    @Override public boolean m_5598_() { return true; }

    @Override public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
}
