package com.prirevo.exthaum.client;

import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchIcons;
import com.prirevo.exthaum.research.ResearchSyncMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Research browser screen. All research data comes from
 * {@link ResearchClientCache}.
 */
@OnlyIn(Dist.CLIENT)
public class ThaumonomiconScreen extends Screen {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("exthaum", "textures/gui/gui_research_browser.png");

    // Frame layout and texture coordinates.
    private static final int FRAME = 22;
    private static final int FRAME_BLEED = 2;
    private static final int EDGE_RUN = 64;
    private static final int EDGE_START = 16;
    private static final int U_CORNER = 13;
    private static final int V_CORNER = 13;
    private static final int U_EDGE_H = 48;
    private static final int V_EDGE_H = 13;
    private static final int U_EDGE_V = 13;
    private static final int V_EDGE_V = 48;

    /** Grid cell pitch in pixels. */
    public static final int CELL = 24;
    private static final int CAT_ICON = 16;
    private static final int CAT_TOP = 10;
    /** X position the category strip draws at. */
    private static final int CAT_X_LEFT     = 1;

    /** Graph origin inside the frame. */
    private static final int START_X = EDGE_START;
    private static final int START_Y = EDGE_START;

    private int visibleCategoryLimit;
    private int addonShift;     // half the leftover height below the last full category cell
    private int screenX, screenY;        // usable canvas in pixels

    private final List<String> categories = new ArrayList<>();
    private String selectedCategory;
    /**
     * Map scroll offset as a float pixel position, so dragging moves
     * smoothly instead of snapping per cell.
     */
    private double mapX;
    private double mapY;
    private int boundsLeft, boundsTop, boundsRight, boundsBottom;

    /** True while the user is mid-drag on the canvas. Drives panning math. */
    private boolean dragging;
    private double lastDragX, lastDragY;

    /** Hovered node captured during render for tooltip. */
    private ResearchSyncMessage.Node hovered;

    public ThaumonomiconScreen() {
        super(Component.m_237115_("item.exterminatus.thaumonomicon"));
    }

    private static List<String> categoryIds() {
        return new ArrayList<>(ResearchClientCache.categories());
    }

    @Override
    protected void m_7856_() {
        // Canvas is the screen minus the frame on both sides.
        screenX = f_96543_  - FRAME - FRAME;
        screenY = f_96544_ - FRAME - FRAME;

        // Whole category cells that fit in the canvas after a 28-pixel reserve; e.g. screenY 200
        // gives 172 / 24 = 7 icons, and the strip draws no more than that.
        visibleCategoryLimit = (int) Math.floor((screenY - 28) / (float) CELL);
        // Centres the strip in the leftover height; with the 172 above, 172 % 24 = 4, so icons
        // shift down 2 pixels.
        addonShift = ((screenY - 28) % CELL) / 2;

        this.categories.clear();
        this.categories.addAll(categoryIds());

        if (selectedCategory == null && !categories.isEmpty()) {
            selectedCategory = categories.get(0);
        }
        recentre();
    }

    /**
     * Recompute the scroll clamp bounds of the current category from its
     * node positions.
     */
    private void recomputeBounds() {
        // Sentinels so the first node always replaces them; they are only kept if the category has
        // no nodes, and then are reset to 0 just below.
        boundsLeft = 99999; boundsTop = 99999;
        boundsRight = -99999; boundsBottom = -99999;
        boolean any = false;
        for (ResearchSyncMessage.Node n : nodesInCategory()) {
            any = true;
            // The low bound leaves two cells of margin past the left edge, so the leftmost node
            // can scroll to about two cells in from the canvas edge.
            boundsLeft   = Math.min(boundsLeft,   n.column() * CELL - screenX + 2 * CELL);
            boundsRight  = Math.max(boundsRight,  n.column() * CELL - CELL);
            boundsTop    = Math.min(boundsTop,    n.row()    * CELL - screenY + 2 * CELL);
            boundsBottom = Math.max(boundsBottom, n.row()    * CELL - CELL);
        }
        // An empty category pins the scroll to the origin instead of leaving the sentinels, which
        // would inverse-clamp to a huge midpoint.
        if (!any) { boundsLeft = boundsRight = boundsTop = boundsBottom = 0; }
        // If the graph content is smaller than the visible area the min/max can
        // invert. Snap both to their midpoint so the graph won't slide.
        if (boundsLeft > boundsRight)   { boundsLeft  = boundsRight  = (boundsLeft  + boundsRight)  / 2; }
        if (boundsTop  > boundsBottom)  { boundsTop   = boundsBottom = (boundsTop + boundsBottom) / 2; }
    }

    /** Centre on the midpoint of the current bounds. */
    private void recentre() {
        recomputeBounds();
        // Must run after recomputeBounds, since it reads the freshly clamped bounds for the new
        // category.
        mapX = (boundsLeft + boundsRight) / 2.0;
        mapY = (boundsTop + boundsBottom) / 2.0;
    }

    /** Nodes that belong to the currently selected category. */
    private List<ResearchSyncMessage.Node> nodesInCategory() {
        if (selectedCategory == null) return List.of();
        return ResearchClientCache.inCategory(selectedCategory);
    }

    // -------- Render -----------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A sync that lands after init (or replaces the categories) is read in again here.
        if (!categories.equals(ResearchClientCache.categories())) m_7856_();
        // Semi-transparent darken so the world shows through.
        m_280273_(g);
        // Cleared every frame so the tooltip only shows for a node hovered in this frame's
        // drawGraph pass.
        hovered = null;

        // Order matters: graph first, then the strip and frame over it, so nodes that scroll under
        // the border are hidden by it.
        drawGraph(g, mouseX, mouseY);
        drawCategoryStrip(g);
        drawFrame(g);

        super.m_88315_(g, mouseX, mouseY, partialTick);

        if (hovered != null) {
            g.m_280557_(f_96547_, Component.m_237115_(hovered.name()), mouseX, mouseY);
        } else if (!ResearchClientCache.populated()) {
            g.m_280653_(f_96547_, Component.m_237113_("waiting for research data\u2026"),
                    f_96543_ / 2, f_96544_ / 2, 0xFFAAAAAA);
        }
    }

    private void drawGraph(GuiGraphics g, int mouseX, int mouseY) {
        List<ResearchSyncMessage.Node> nodes = nodesInCategory();
        if (nodes.isEmpty()) return;

        // Floor rather than cast so negative scroll offsets round the same way as positive ones
        // and nodes don't jump one pixel at zero.
        int locX = (int) Math.floor(mapX);
        int locY = (int) Math.floor(mapY);
        PlayerKnowledge k = ThaumonomiconNodes.knowledge();

        // Same-category parents (canvas links). A leading '~' is stripped
        // from the parent key before lookup.
        for (ResearchSyncMessage.Node n : nodes) {
            for (String raw : n.parents()) {
                String key = raw.startsWith("~") ? raw.substring(1) : raw;
                ResearchSyncMessage.Node parent = ResearchClientCache.node(key);
                if (parent == null) continue;
                // Links to parents in another category are skipped, since that parent's column and
                // row belong to a different canvas.
                if (!parent.category().equalsIgnoreCase(n.category())) continue;
                // Line goes from child's centre to parent's centre; it is
                // marked active once the parent research is complete.
                boolean activated = k != null && k.isComplete(key);
                ThaumonomiconNodes.drawLink(g,
                        START_X + n.column()    * CELL - locX + 8,
                        START_Y + n.row()       * CELL - locY + 8,
                        START_X + parent.column() * CELL - locX + 8,
                        START_Y + parent.row()    * CELL - locY + 8,
                        activated);
            }
        }

        // Nodes on top of links.
        for (ResearchSyncMessage.Node n : nodes) {
            int dx = n.column() * CELL - locX;
            int dy = n.row()    * CELL - locY;
            // Skip anything fully out of the canvas.
            if (dx < -CELL || dy < -CELL || dx > screenX || dy > screenY) continue;
            int drawX = START_X + dx;
            int drawY = START_Y + dy;
            ThaumonomiconNodes.drawNode(g, n, drawX, drawY, k);
            // Later nodes overwrite earlier ones, so when hit areas overlap the last drawn node
            // wins the tooltip.
            if (ThaumonomiconNodes.isHovered(drawX, drawY, mouseX, mouseY)) hovered = n;
        }
    }

    /**
     * Draws the category icons down the left edge; unselected categories
     * are dimmed.
     */
    private void drawCategoryStrip(GuiGraphics g) {
        int n = Math.min(categories.size(), visibleCategoryLimit);
        for (int i = 0; i < n; i++) {
            String catId = categories.get(i);
            int drawX = CAT_X_LEFT;
            int drawY = CAT_TOP + i * CELL + addonShift;

            ResourceLocation iconTex = ResearchIcons.resolve(
                    "thaumcraft:textures/research/cat_" + catId.toLowerCase(Locale.ROOT) + ".png");
            // A category without a resolvable icon is skipped for drawing, but still occupies its
            // slot and stays clickable.
            if (iconTex == null) continue;
            if (!catId.equals(selectedCategory)) g.m_280246_(0.55f, 0.55f, 0.55f, 1f);
            g.m_280163_(iconTex, drawX, drawY, 0.0f, 0.0f, 16, 16, 16, 16);
            // Resets the tint so the dimming of an unselected icon never leaks into later draws.
            g.m_280246_(1f, 1f, 1f, 1f);
        }
    }

    /** Border / corners / edges, drawn FRAME_BLEED pixels past the screen edge. */
    private void drawFrame(GuiGraphics g) {
        // Bottom strip starts FRAME minus FRAME_BLEED above the screen bottom, so it hangs
        // FRAME_BLEED pixels past it, matching the top's negative offset.
        int bot = f_96544_ - FRAME + FRAME_BLEED;

        // Top + bottom edge strips.
        for (int x = EDGE_START; x < f_96543_ - EDGE_START; x += EDGE_RUN) {
            // Last run is shortened to what remains; e.g. width 300 gives runs at 16, 80, 144,
            // 208, with the last 64 wide ending at 272, plus 12 from 272 to 284.
            int w = Math.min(EDGE_RUN, f_96543_ - EDGE_START - x);
            if (w <= 0) continue;
            g.m_280218_(TEXTURE, x, -FRAME_BLEED, U_EDGE_H, V_EDGE_H, w, FRAME);
            g.m_280218_(TEXTURE, x, bot, U_EDGE_H, V_EDGE_H, w, FRAME);
        }

        // Left + right edge strips.
        for (int y = EDGE_START; y < f_96544_ - EDGE_START; y += EDGE_RUN) {
            int h = Math.min(EDGE_RUN, f_96544_ - EDGE_START - y);
            if (h <= 0) continue;
            g.m_280218_(TEXTURE, -FRAME_BLEED, y, U_EDGE_V, V_EDGE_V, FRAME, h);
            g.m_280218_(TEXTURE, f_96543_ - FRAME + FRAME_BLEED, y, U_EDGE_V, V_EDGE_V, FRAME, h);
        }

        int right  = f_96543_ - FRAME + FRAME_BLEED;

        // Corners.
        g.m_280218_(TEXTURE, -FRAME_BLEED, -FRAME_BLEED, U_CORNER, V_CORNER, FRAME, FRAME);
        g.m_280218_(TEXTURE, -FRAME_BLEED, bot, U_CORNER, V_CORNER, FRAME, FRAME);
        g.m_280218_(TEXTURE, right, -FRAME_BLEED, U_CORNER, V_CORNER, FRAME, FRAME);
        g.m_280218_(TEXTURE, right, bot, U_CORNER, V_CORNER, FRAME, FRAME);

    }

    // -------- Input ------------------------------------------------------

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Click on a category strip icon? The strip spans CAT_X_LEFT..
        // CAT_X_LEFT+CAT_ICON horizontally, one CELL per category vertically,
        // shifted by addonShift.
        int n = Math.min(categories.size(), visibleCategoryLimit);
        for (int i = 0; i < n; i++) {
            int yTop = CAT_TOP + i * CELL + addonShift;
            if (mx >= CAT_X_LEFT && mx <= CAT_X_LEFT + CAT_ICON
                    && my >= yTop && my <= yTop + CAT_ICON) {
                String pick = categories.get(i);
                // Re-clicking the selected category keeps the current scroll position instead of
                // recentring.
                if (!pick.equals(selectedCategory)) {
                    selectedCategory = pick;
                    recentre();
                }
                return true;
            }
        }

        // Any click outside the strip starts a drag, whichever button was pressed.
        dragging = true;
        lastDragX = mx; lastDragY = my;
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (dragging) {
            // Subtracting the mouse movement makes the graph follow the cursor.
            mapX -= mx - lastDragX;
            mapY -= my - lastDragY;
            lastDragX = mx; lastDragY = my;
            // Clamped after each step, so dragging past a bound stops at it and moving back
            // responds at once.
            mapX = Math.max(boundsLeft, Math.min(boundsRight, mapX));
            mapY = Math.max(boundsTop, Math.min(boundsBottom, mapY));
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        dragging = false;
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7043_() { return false; }
}
