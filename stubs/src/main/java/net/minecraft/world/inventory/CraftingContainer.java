// Plain stand-in of net.minecraft.world.inventory.CraftingContainer, written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

/** A grid of slots, row by row, that crafting recipes match against. */
public interface CraftingContainer extends Container {
    int m_39347_();

    int m_39346_();

    List<ItemStack> m_280657_();

    void m_5809_(StackedContents contents);
}
