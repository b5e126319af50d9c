/*
 * Gives each pedestal a single-slot Container that holds at most one item, saves it under the Item
 * key, sends it to clients in the update tag and marks the entity dirty on every change. It can
 * also report a stabiliser block touching the pedestal.
 */
package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.api.crafting.IInfusionStabiliser;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A pedestal's one-slot store. */
public class PedestalBlockEntity extends BlockEntity implements Container {

    private ItemStack item = ItemStack.f_41583_;

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(InfusionRegistry.PEDESTAL_BE.get(), pos, state);
    }

    /** The nearest stabiliser block touching this pedestal (the 3x3x3 around it), or null. */
    @Nullable
    public BlockPos findInstabilityMitigator() {
        if (this.f_58857_ == null) return null;
        // Scans the 27 positions of the cube in iteration order and returns the first stabiliser
        // that accepts. m_7949_ copies the position because the iterator reuses one mutable
        // position.
        for (BlockPos p : BlockPos.m_121940_(this.f_58858_.m_7918_(-1, -1, -1), this.f_58858_.m_7918_(1, 1, 1))) {
            if (this.f_58857_.m_8055_(p).m_60734_() instanceof IInfusionStabiliser s
                    && s.canStabaliseInfusion(this.f_58857_, p)) return p.m_7949_();
        }
        return null;
    }

    @Override public int m_6643_() { return 1; }

    @Override public boolean m_7983_() { return item.m_41619_(); }

    @Override public ItemStack m_8020_(int slot) { return slot == 0 ? item : ItemStack.f_41583_; }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        if (slot != 0 || item.m_41619_()) return ItemStack.f_41583_;
        // Splits count items off the held stack and leaves the rest in the slot; with a one-item
        // stack and a count of 1, the slot ends up empty.
        ItemStack out = item.m_41620_(count);
        m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot != 0) return ItemStack.f_41583_;
        // Hands over the whole stack and leaves the slot empty.
        ItemStack out = item;
        item = ItemStack.f_41583_;
        m_6596_();
        return out;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot != 0) return;
        item = stack;
        m_6596_();
    }

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() { item = ItemStack.f_41583_; m_6596_(); }

    @Override public int m_6893_() { return 1; }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty slot writes no Item key, which load reads back as empty.
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag carries the item so that clients see what the pedestal holds.
        m_183515_(tag);
        return tag;
    }
}
