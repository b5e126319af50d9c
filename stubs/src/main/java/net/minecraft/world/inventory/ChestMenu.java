// Plain stand-in of net.minecraft.world.inventory.ChestMenu, written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Rows of nine container slots above the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inv, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 103 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 8 + c * 18, 161));
    }

    public static ChestMenu m_39237_(int id, Inventory inv, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, id, inv, container, 3);
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int split = rows * 9;
        int from = index < split ? split : 0, to = index < split ? f_38839_.size() : split;
        // Unlike Minecraft, this stub moves only a whole stack into the first empty slot, scanning
        // forward; Minecraft also merges into matching stacks and fills player slots from the end.
        for (int i = from; i < to && !stack.m_41619_(); i++) {
            Slot s = f_38839_.get(i);
            if (!s.m_6657_()) { s.m_5852_(stack.m_41777_()); stack.m_41764_(0); }
        }
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return stack.m_41619_() ? copy : ItemStack.f_41583_;
    }
}
