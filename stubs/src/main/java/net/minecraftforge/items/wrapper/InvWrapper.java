// Plain stand-in of net.minecraftforge.items.wrapper.InvWrapper, written from the mod's calls.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** A container seen as an item handler. */
public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.m_6643_(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }

    @Override public int getSlotLimit(int slot) { return inv.m_6893_(); }

    /**
     * Unlike Forge's InvWrapper, this one never asks the container's canPlaceItem, so it fills any
     * slot that is empty or holds the same item.
     */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack have = inv.m_8020_(slot);
        int limit = Math.min(stack.m_41741_(), getSlotLimit(slot));
        if (!have.m_41619_() && !ItemStack.m_150942_(have, stack)) return stack;
        int room = limit - have.m_41613_();
        if (room <= 0) return stack;
        int move = Math.min(room, stack.m_41613_());
        if (!simulate) {
            ItemStack put = stack.m_41777_();
            put.m_41764_(have.m_41613_() + move);
            inv.m_6836_(slot, put);
            inv.m_6596_();
        }
        if (move == stack.m_41613_()) return ItemStack.f_41583_;
        ItemStack rest = stack.m_41777_();
        rest.m_41764_(stack.m_41613_() - move);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack have = inv.m_8020_(slot);
        if (have.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        int n = Math.min(amount, have.m_41613_());
        ItemStack out = have.m_41777_();
        out.m_41764_(n);
        if (!simulate) {
            inv.m_7407_(slot, n);
            inv.m_6596_();
        }
        return out;
    }
}
