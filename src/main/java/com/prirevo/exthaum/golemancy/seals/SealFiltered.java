/*
 * Holds a nine-slot item filter, a matching list of per-slot sizes and a blacklist flag.
 * Subclasses call `passes` on each stack, which defers to `ItemFilter.matches` in `STRICT` mode.
 * The getters hand out the same lists the filter reads, so slot edits take effect on the next
 * check. Filter stacks and the flag are stored in the seal's NBT after the base class's data.
 */
package com.prirevo.exthaum.golemancy.seals;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * The item filter the pickup, breaker and fill seals share. It starts as an empty blacklist,
 * which lets everything through ({@link ItemFilter#matches}).
 */
abstract class SealFiltered extends SealBase implements ISealConfigFilter {
    private static final int FILTER_SIZE = 9;

    /**
     * Both lists are fixed at `FILTER_SIZE` entries; filter slots start empty and sizes start at
     * 0. They cannot grow, so every slot index must lie in 0..8.
     */
    private final NonNullList<ItemStack> filter = NonNullList.m_122780_(FILTER_SIZE, ItemStack.f_41583_);
    private final NonNullList<Integer> sizes = NonNullList.m_122780_(FILTER_SIZE, 0);
    private boolean blacklist = true;

    protected SealFiltered(String key) {
        super(key);
    }

    /** Does the stack pass this seal's filter. */
    protected boolean passes(ItemStack stack) {
        return ItemFilter.matches(filter, blacklist, stack, ItemFilter.InvFilter.STRICT);
    }

    @Override
    public NonNullList<ItemStack> getInv() {
        return filter;
    }

    @Override
    public NonNullList<Integer> getSizes() {
        return sizes;
    }

    @Override
    public int getFilterSize() {
        return FILTER_SIZE;
    }

    @Override
    public ItemStack getFilterSlot(int slot) {
        return filter.get(slot);
    }

    @Override
    public int getFilterSlotSize(int slot) {
        return sizes.get(slot);
    }

    @Override
    public void setFilterSlot(int slot, ItemStack stack) {
        filter.set(slot, stack);
    }

    @Override
    public void setFilterSlotSize(int slot, int size) {
        sizes.set(slot, size);
    }

    @Override
    public boolean isBlacklist() {
        return blacklist;
    }

    @Override
    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    @Override
    public boolean hasStacksizeLimiters() {
        return false;
    }

    @Override
    public void readCustomNBT(CompoundTag tag) {
        super.readCustomNBT(tag);
        // A missing `filter` key yields an empty list; the bound keeps a longer saved list from
        // overrunning the fixed slots, and a shorter one leaves the remaining slots as they were.
        ListTag list = tag.m_128437_("filter", 10);
        for (int i = 0; i < list.size() && i < FILTER_SIZE; i++) filter.set(i, ItemStack.m_41712_(list.m_128728_(i)));
        // A tag without `blacklist` reads as false, which turns the filter into a whitelist.
        blacklist = tag.m_128471_("blacklist");
    }

    @Override
    public void writeCustomNBT(CompoundTag tag) {
        super.writeCustomNBT(tag);
        ListTag list = new ListTag();
        // Empty slots are written too, so each stack comes back at its own index on load.
        for (ItemStack s : filter) list.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("filter", list);
        tag.m_128379_("blacklist", blacklist);
    }
}
