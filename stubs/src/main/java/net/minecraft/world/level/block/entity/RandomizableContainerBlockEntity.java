// Plain stand-in of net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A container whose items may come from a loot table; the stand-in has no loot tables. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> m_7086_();

    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** True when the tag names a loot table (then the items are not read). */
    protected boolean m_59631_(CompoundTag tag) { return tag.m_128425_("LootTable", 8); }

    /**
     * Always false here, so no loot table is ever written back, unlike Minecraft.
     */
    protected boolean m_59634_(CompoundTag tag) { return false; }

    @Override public boolean m_7983_() { return m_7086_().stream().allMatch(ItemStack::m_41619_); }

    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    @Override public ItemStack m_7407_(int slot, int n) {
        ItemStack s = ContainerHelper.m_18969_(m_7086_(), slot, n);
        if (!s.m_41619_()) m_6596_();
        return s;
    }

    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(m_7086_(), slot); }

    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override public void m_6211_() { m_7086_().clear(); }
}
