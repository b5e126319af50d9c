// Plain stand-in of net.minecraft.world.inventory.AbstractContainerMenu, written from the mod's calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int id) {
        this.menuType = type;
        this.f_38840_ = id;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** Whether this menu was made for a registered type (the client can open a screen for it). */
    public boolean hasType() { return menuType != null; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_6199_(Container changed) {}

    /** The stack the mouse holds. */
    private ItemStack carried = ItemStack.f_41583_;

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }

    /**
     * clicked: PICKUP takes a slot's stack onto the mouse, or puts the held stack into the slot
     * (merging or swapping), or adds a slot's stack that takes nothing in (a result) to a like held
     * stack it fits; QUICK_MOVE shift-moves through quickMoveStack, again while the slot still holds
     * what it moved (a result slot crafts again). A take calls onTake once it took something.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Clicks outside the slots do nothing here; the game drops the carried stack.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_150930_(moved.m_41720_())) moved = m_7648_(player, slotId);
            return;
        }
        // Every type but QUICK_MOVE acts as PICKUP here; the game handles SWAP, CLONE, THROW and
        // PICKUP_ALL apart.
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !slot.m_8010_(player)) return;
            int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            ItemStack taken = slot.m_6201_(n);
            carried = taken;
            slot.m_142406_(player, taken);
        } else if (slot.m_5857_(carried)) {
            int n = button == 0 ? carried.m_41613_() : 1;
            if (inSlot.m_41619_()) {
                slot.m_5852_(carried.m_41620_(Math.min(n, slot.m_6641_())));
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int move = Math.min(n, Math.min(slot.m_6641_(), inSlot.m_41741_()) - inSlot.m_41613_());
                if (move > 0) { inSlot.m_41769_(move); carried.m_41774_(move); slot.m_6654_(); }
            } else if (slot.m_8010_(player) && carried.m_41613_() <= slot.m_6641_()) {
                slot.m_5852_(carried);
                carried = inSlot;
            }
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
        } else if (ItemStack.m_150942_(inSlot, carried) && slot.m_8010_(player)
                && inSlot.m_41613_() <= carried.m_41741_() - carried.m_41613_()) {
            ItemStack taken = slot.m_6201_(inSlot.m_41613_());
            carried.m_41769_(taken.m_41613_());
            slot.m_142406_(player, taken);
        }
    }

    /** moveItemStackTo: merges into like stacks in [start, end), then fills empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot s = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = s.m_7993_();
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int move = Math.min(stack.m_41613_(), Math.min(s.m_6641_(), in.m_41741_()) - in.m_41613_());
                    if (move > 0) { in.m_41769_(move); stack.m_41774_(move); s.m_6654_(); moved = true; }
                } else if (pass == 1 && in.m_41619_() && s.m_5857_(stack)) {
                    // Keeps filling empty slots; the game puts the rest into one empty slot and
                    // stops.
                    s.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), s.m_6641_())));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** removed: the stack on the mouse goes back to the player, into the inventory or dropped if it is full. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_() && !player.m_36356_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    /** The comparator signal of a container: fullness scaled to 0..15. */
    public static int m_38938_(@Nullable Container c) {
        if (c == null) return 0;
        float f = 0.0F;
        boolean any = false;
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (!s.m_41619_()) {
                f += (float) s.m_41613_() / (float) Math.min(c.m_6893_(), s.m_41741_());
                any = true;
            }
        }
        f /= c.m_6643_();
        return (int) Math.floor(f * 14.0F) + (any ? 1 : 0);
    }
}
