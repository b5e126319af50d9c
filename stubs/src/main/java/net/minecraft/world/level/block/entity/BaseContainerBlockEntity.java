// Plain stand-in of net.minecraft.world.level.block.entity.BaseContainerBlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;

/** A block entity that is a container and opens a menu; Forge gives it an item handler. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract Component m_6820_();

    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inv);

    @Override public Component m_5446_() { return m_6820_(); }

    /**
     * Opens the menu for any player, without the lock check Minecraft's container makes first.
     */
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) { return m_6555_(id, inv); }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // A new LazyOptional is built on each call, unlike Forge, which keeps one and invalidates
        // it on removal.
        if (cap == ForgeCapabilities.ITEM_HANDLER && !m_58901_()) return LazyOptional.of(() -> new InvWrapper(this)).cast();
        return super.getCapability(cap, side);
    }
}
