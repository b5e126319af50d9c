// Plain stand-in of net.minecraftforge.items.ItemHandlerHelper, written from the mod's calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /** Inserts into slots holding the same item first, then into empty ones; returns the rest. */
    public static ItemStack insertItemStacked(IItemHandler inv, ItemStack stack, boolean simulate) {
        if (inv == null || stack.m_41619_()) return stack;
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            ItemStack have = inv.getStackInSlot(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, stack)) stack = inv.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            if (inv.getStackInSlot(i).m_41619_()) stack = inv.insertItem(i, stack, simulate);
        }
        return stack;
    }
}
