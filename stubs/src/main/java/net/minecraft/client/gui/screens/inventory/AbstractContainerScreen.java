// Plain stand-in of net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A screen over a menu: its background, then each slot's item, centred in the window. A click on
 * a slot is done by the server's open menu of the same id (the stand-in's click packet), whose
 * slots are then copied into this menu (the slot updates).
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** inventoryLabelY */
    protected int f_97731_;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
        // Here the slots are copied straight from the server's open menu, whereas in the game they
        // arrive in packets the server sends.
        sync();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        for (Slot s : f_97732_.f_38839_) {
            int x = f_97735_ + s.f_40220_, y = f_97736_ + s.f_40221_;
            g.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
            // A filled slot shows a grey square and its count as text, even a count of 1, whereas
            // the game draws the item's icon and shows a count only when it is not 1.
            if (s.m_6657_()) g.m_280653_(f_96547_, Component.m_237113_(String.valueOf(s.m_7993_().m_41613_())), x + 8, y + 4, 0xFFFFFFFF);
        }
    }

    /** renderTooltip: the tooltip lines of the item under the mouse. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        Slot s = slotAt(mouseX, mouseY);
        if (s == null || !s.m_6657_()) return;
        java.util.List<Component> lines = s.m_7993_().m_41651_(net.minecraft.client.Minecraft.m_91087_().f_91074_,
                net.minecraft.world.item.TooltipFlag.f_256752_);
        for (int i = 0; i < lines.size(); i++) g.m_280557_(f_96547_, lines.get(i), mouseX, mouseY + 12 * i);
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot s : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - s.f_40220_, y = mouseY - f_97736_ - s.f_40221_;
            if (x >= 0 && x < 16 && y >= 0 && y < 16) return s;
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        Slot s = slotAt(mouseX, mouseY);
        if (s == null) return false;
        AbstractContainerMenu served = served();
        // Shift-click is read from the client player's sneak state here, whereas the game reads
        // the Shift key.
        if (served != null) served.m_150399_(s.f_40219_, button, net.minecraft.client.Minecraft.m_91087_().f_91074_.m_6144_()
                ? ClickType.QUICK_MOVE : ClickType.PICKUP, owner());
        sync();
        return true;
    }

    @Override
    public void m_7379_() {
        ServerPlayer p = owner();
        if (p != null && p.f_36096_ != null) { p.f_36096_.m_6877_(p); p.f_36096_ = null; }
        super.m_7379_();
    }

    private ServerPlayer owner() {
        if (ServerLifecycleHooks.getCurrentServer() == null) return null;
        for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().players()) {
            if (p.f_36096_ != null && p.f_36096_.f_38840_ == f_97732_.f_38840_) return p;
        }
        return null;
    }

    private AbstractContainerMenu served() {
        ServerPlayer p = owner();
        return p == null ? null : p.f_36096_;
    }

    /** The server's slots and held stack, copied into this menu. */
    private void sync() {
        AbstractContainerMenu served = served();
        if (served == null || served == f_97732_) return;
        for (int i = 0; i < Math.min(served.f_38839_.size(), f_97732_.f_38839_.size()); i++) {
            f_97732_.f_38839_.get(i).f_40218_.m_6836_(f_97732_.f_38839_.get(i).getSlotIndex(), served.f_38839_.get(i).m_7993_().m_41777_());
        }
        f_97732_.m_142503_(served.m_142621_().m_41777_());
    }
}
