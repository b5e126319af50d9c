package com.prirevo.exthaum.client;

import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchIcons;
import com.prirevo.exthaum.research.ResearchSyncMessage;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Research node frame rendering, based on the PlayerKnowledge state:
 *  COMPLETE = full brightness,  AVAILABLE = pulsing,  LOCKED = dim,
 *  SPIKY meta drawn as an extra frame over the shape frame.
 *
 * Frame shape by meta: plain < HEX < ROUND.
 */
@OnlyIn(Dist.CLIENT)
public final class ThaumonomiconNodes {

    private ThaumonomiconNodes() {}

    /** Research browser texture; frame V is 48, plus 32 if HIDDEN, U by shape. */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("exthaum", "textures/gui/gui_research_browser.png");

    private static final int FRAME = 32;
    private static final int FRAME_OFF = 8;
    private static final int ICON = 16;

    private static final int V_BASE = 48;
    private static final int V_HIDDEN_SHIFT = 32;
    private static final int U_PLAIN = 80;
    private static final int U_HEX = 112;
    private static final int U_ROUND = 144;
    private static final int U_SPIKY = 176;

    /** Wall-clock driven pulse so all nodes breathe in sync (0.5..1.0). */
    private static float availablePulse() {
        // The same 600 ms cycle for every node keeps the pulse phase shared. At 150 ms, sin(π/2)
        // gives 0.75 + 0.25 = 1.0.
        double ms = System.currentTimeMillis() % 600;
        double frac = ms / 600.0;
        return (float) Math.sin(frac * Math.PI * 2) * 0.25f + 0.75f;
    }

    /** Per-node brightness: COMPLETE full, AVAILABLE pulse, LOCKED low. */
    public static float tintFor(ResearchSyncMessage.Node node, PlayerKnowledge k) {
        // A null knowledge falls through: canUnlock returns false, so the node draws dim at 0.3.
        if (k != null && k.isComplete(node.key())) return 1f;
        if (canUnlock(node, k)) return availablePulse();
        return 0.3f;
    }

    /** AVAILABLE = not yet complete and every parent is complete ("~"-prefixed parents included). */
    public static boolean canUnlock(ResearchSyncMessage.Node node, PlayerKnowledge k) {
        if (k == null) return false;
        String key = node.key();
        if (k.isComplete(key)) return false;
        for (String raw : node.parents()) {
            // A leading "~" is stripped, so such parents must still be complete, the same as plain
            // parents.
            String parent = raw.startsWith("~") ? raw.substring(1) : raw;
            if (!k.isComplete(parent)) return false;
        }
        return true;
    }

    private static int frameU(ResearchSyncMessage.Node node) {
        // ROUND takes priority over HEX when a node has both flags.
        if (has(node, "ROUND")) return U_ROUND;
        if (has(node, "HEX")) return U_HEX;
        return U_PLAIN;
    }

    private static int frameV(ResearchSyncMessage.Node node) {
        return V_BASE + (has(node, "HIDDEN") ? V_HIDDEN_SHIFT : 0);
    }

    private static boolean has(ResearchSyncMessage.Node node, String flag) {
        // Flags are matched without regard to case.
        for (String m : node.meta()) if (m.equalsIgnoreCase(flag)) return true;
        return false;
    }

    /** Draws one node's frame at iconX/iconY (frame centred on the icon centre). */
    public static void drawNode(GuiGraphics g, ResearchSyncMessage.Node node,
                                int iconX, int iconY, PlayerKnowledge k) {
        float t = tintFor(node, k);
        // The tint multiplies the texture colour until it is reset to white at the end of this
        // method.
        g.m_280246_(t, t, t, 1f);
        // The 32-pixel frame is shifted 8 pixels up and left of the icon's top-left corner.
        int fx = iconX - FRAME_OFF;
        int fy = iconY - FRAME_OFF;
        g.m_280218_(TEXTURE, fx, fy, frameU(node), frameV(node), FRAME, FRAME);
        // SPIKY is drawn once more on top of the shape frame.
        if (has(node, "SPIKY")) {
            g.m_280218_(TEXTURE, fx, fy, U_SPIKY, V_BASE + (has(node, "HIDDEN") ? V_HIDDEN_SHIFT : 0), FRAME, FRAME);
        }
        // Icon glyph (first icon entry).
        List<String> icons = node.icons();
        if (!icons.isEmpty()) {
            String raw = icons.get(0);
            // Only the first icon is drawn, and only when it resolves to a texture; other icon
            // kinds draw nothing here.
            if (ResearchIcons.isTexture(raw)) {
                ResourceLocation tex = ResearchIcons.resolve(raw);
                if (tex != null) g.m_280163_(tex, iconX, iconY, 0, 0, ICON, ICON, ICON, ICON);
            }
        }
        // The colour is reset so later GUI drawing is not tinted.
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /** True when the mouse is over the icon cell, with a 2 px margin around the icon. */
    public static boolean isHovered(int iconX, int iconY, int mouseX, int mouseY) {
        // The bounds are inclusive on both ends, so the hit area is 21 pixels wide.
        return mouseX >= iconX - 2 && mouseX <= iconX + ICON + 2
                && mouseY >= iconY - 2 && mouseY <= iconY + ICON + 2;
    }

    /** Dotted link line: light grey when known, dark grey otherwise. */
    public static void drawLink(GuiGraphics g, int x1, int y1, int x2, int y2, boolean known) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Dots are spaced about 4 pixels apart along the longer axis. Links shorter than 4 pixels
        // draw nothing.
        int steps = Math.max(Math.abs(dx), Math.abs(dy)) / 4;
        if (steps <= 0) return;
        int argb = known ? 0xFF999999 : 0xFF4D4D4D;
        for (int i = 0; i <= steps; i++) {
            // Integer division places the last dot exactly at (x2, y2) when i equals steps.
            int px = x1 + dx * i / steps;
            int py = y1 + dy * i / steps;
            g.m_280509_(px - 1, py - 1, px + 1, py + 1, argb);
        }
    }

    /** Returns the local player's knowledge, or null when there is no local player. */
    public static PlayerKnowledge knowledge() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : PlayerKnowledge.of(player);
    }
}
