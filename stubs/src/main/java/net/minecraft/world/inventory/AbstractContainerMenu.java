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

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_6199_(Container changed) {}

    public void m_6877_(Player player) {}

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
