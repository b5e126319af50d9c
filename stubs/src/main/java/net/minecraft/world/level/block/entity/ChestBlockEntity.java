// Plain stand-in of net.minecraft.world.level.block.entity.ChestBlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
    }

    @Override public int m_6643_() { return 27; }

    @Override protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override protected void m_6520_(NonNullList<ItemStack> list) { items = list; }

    @Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }

    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inv) { return ChestMenu.m_39237_(id, inv, this); }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Items are read even when the tag names a loot table, unlike Minecraft's chest, which
        // skips them then.
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }
}
