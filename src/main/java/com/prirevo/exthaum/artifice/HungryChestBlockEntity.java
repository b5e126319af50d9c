/*
 * Backs a 27-slot chest container. Its whole item list is one field, which the parent class swaps
 * in and out through the list getter and setter. The list is read from and written to the block's
 * saved tag unless the parent finds a loot table there instead, and players see it through a
 * three-row chest menu.
 */
package com.prirevo.exthaum.artifice;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Hungry Chest's inventory: a plain 27-slot single chest.
 */
public class HungryChestBlockEntity extends RandomizableContainerBlockEntity {

    /**
     * 27 is nine columns by three rows, the layout of the chest menu built below, so the slot
     * count and the menu agree.
     */
    public static final int SIZE = 27;

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);

    public HungryChestBlockEntity(BlockPos pos, BlockState state) {
        super(ArtificeRegistry.HUNGRY_CHEST_BE.get(), pos, state);
    }

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> list) {
        this.items = list;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237113_("Hungry Chest");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int windowId, Inventory playerInv) {
        return ChestMenu.m_39237_(windowId, playerInv, this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh empty list is made before reading, so slots absent from the tag come out empty
        // instead of keeping earlier stacks.
        this.items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
        // When the tag carries a loot table, no items are read here; the contents come from that
        // table instead.
        if (!m_59631_(tag)) {
            ContainerHelper.m_18980_(tag, this.items);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The same loot-table rule applies on save: while a table is pending, item stacks are not
        // written.
        if (!m_59634_(tag)) {
            ContainerHelper.m_18973_(tag, this.items);
        }
    }
}
