/*
 * Shows an ArcaneWorkbenchMenu as a container screen whose background is one region of a single
 * texture, drawn at the screen's offset.
 */
package com.prirevo.exthaum.client.crafting;

import com.prirevo.exthaum.crafting.ArcaneWorkbenchMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ArcaneWorkbenchScreen extends AbstractContainerScreen<ArcaneWorkbenchMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("exthaum",
            "textures/gui/container/arcane_workbench.png");

    public ArcaneWorkbenchScreen(ArcaneWorkbenchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        // The next line derives f_97731_ from this height: 233 - 94 = 139, so changing 233 moves
        // that label too.
        this.f_97727_ = 233;
        // inventory label recomputed for the taller image
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // Drawn first so that super's slots and m_280072_'s output layer on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        // Copies the texture from its top-left corner at f_97726_ by f_97727_.
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
