// Plain stand-in of net.minecraft.client.gui.GuiGraphics, written from the mod's calls.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * GUI drawing into a Java2D image: textures are read from assets/&lt;ns&gt;/&lt;path&gt; on the class
 * path and drawn multiplied by the current colour.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private float r = 1f, gr = 1f, b = 1f, a = 1f;
    /** Draw calls made, for the frame report. */
    public int blits, fills, texts;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
    }

    public BufferedImage image() { return image; }

    private static BufferedImage texture(ResourceLocation tex) {
        return TEXTURES.computeIfAbsent(tex, t -> {
            try (InputStream in = GuiGraphics.class.getClassLoader()
                    .getResourceAsStream("assets/" + t.m_135827_() + "/" + t.m_135815_())) {
                // A missing texture throws here. Minecraft draws its missing-texture pattern
                // instead.
                if (in == null) throw new IllegalStateException("Missing texture " + t);
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read texture " + t, e);
            }
        });
    }

    /** setColor: later draws are multiplied by this colour. */
    public void m_280246_(float red, float green, float blue, float alpha) {
        r = red; gr = green; b = blue; a = alpha;
    }

    /** blit from a 256x256 texture. */
    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int width, int height) {
        m_280163_(tex, x, y, u, v, width, height, 256, 256);
    }

    /** blit: the (u, v, width, height) part of a texW x texH texture, at (x, y). */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int width, int height, int texW, int texH) {
        blits++;
        BufferedImage src = texture(tex);
        double sx = src.getWidth() / (double) texW, sy = src.getHeight() / (double) texH;
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                int px = x + dx, py = y + dy;
                if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight()) continue;
                int tx = (int) ((u + dx) * sx), ty = (int) ((v + dy) * sy);
                if (tx >= src.getWidth() || ty >= src.getHeight()) continue;
                int argb = src.getRGB(tx, ty);
                Color c = new Color(argb, true);
                blend(px, py, new Color((int) (c.getRed() * r), (int) (c.getGreen() * gr), (int) (c.getBlue() * b),
                        (int) (c.getAlpha() * a)));
            }
        }
    }

    private void blend(int x, int y, Color c) {
        g.setColor(c);
        g.fillRect(x, y, 1, 1);
    }

    /** fill: a solid rectangle in ARGB. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        fills++;
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        texts++;
        g.setFont(font.awt);
        String s = text.getString();
        int w = g.getFontMetrics().stringWidth(s);
        // A colour with no alpha byte, e.g. 0xFFFFFF, draws fully transparent here, and no shadow
        // is drawn. Minecraft's Font treats such a colour as opaque.
        g.setColor(new Color(color, true));
        g.drawString(s, centerX - w / 2, y + 8);
    }

    /** renderTooltip: the text in a dark box beside the mouse. */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        texts++;
        g.setFont(font.awt);
        String s = text.getString();
        int w = g.getFontMetrics().stringWidth(s);
        g.setColor(new Color(0xF0100010, true));
        g.fillRect(mouseX + 12, mouseY - 12, w + 6, 12);
        g.setColor(Color.WHITE);
        g.drawString(s, mouseX + 15, mouseY - 3);
        System.out.println("[client] tooltip: " + s);
    }
}
