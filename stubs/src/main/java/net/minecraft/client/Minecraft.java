// Plain stand-in of net.minecraft.client.Minecraft, written from the mod's calls.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

/**
 * The client: its level and player, options, particle engine and renderers. It ticks once per game
 * tick and draws one frame after each tick.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    private final EntityModelSet models = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final Camera camera = new Camera();
    /** Frames per second the stand-in reports (it draws one frame per tick; this is its frame-rate dial). */
    private int fps = 60;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        f_91061_.setLevel(level);
    }

    /**
     * This is a set value (60 unless setFps changes it), not a measured rate as in Minecraft.
     */
    public int m_260875_() { return fps; }

    public void setFps(int fps) { this.fps = fps; }

    /** The single-player game is paused while a pausing screen is open. */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** Runs a task on the client thread: the console is that thread, so at once. */
    public void m_6937_(Runnable task) { task.run(); }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public EntityModelSet models() { return models; }

    public Camera camera() { return camera; }

    /** Makes the renderers from the registered providers and layers, as a resource load does. */
    public void bakeRenderers() {
        entityRenderDispatcher.bake(itemRenderer, models);
        blockEntityRenderDispatcher.bake(models);
    }

    /** One client tick: the player follows the server's, client block entities tick, particles tick. */
    public void tick() {
        if (f_91073_ == null) return;
        if (f_91074_ != null) {
            // The server's player of the same profile is where the client's player stands.
            for (net.minecraft.world.entity.player.Player sp : f_91073_.server().m_6907_()) {
                if (sp.m_20148_().equals(f_91074_.m_20148_())) {
                    f_91074_.m_7678_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
                }
            }
        }
        if (m_91104_()) return;
        f_91073_.tick();
        f_91061_.m_107388_();
    }

    /** One frame. */
    public void render() { f_91060_.renderLevel(this, 0.0F); }

    /** The window's size in GUI pixels. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    /** The open screen, or null. */
    @Nullable public net.minecraft.client.gui.screens.Screen f_91080_;
    /** The GUI font. */
    public final net.minecraft.client.gui.Font f_91062_ = new net.minecraft.client.gui.Font();

    /** Where the mouse is on the screen, and the open screen as the last frame drew it. */
    public int mouseX, mouseY;
    @Nullable public java.awt.image.BufferedImage lastScreenFrame;

    /** Draws the open screen into a fresh image (part of the frame). */
    public void renderScreen() {
        if (f_91080_ == null) { lastScreenFrame = null; return; }
        net.minecraft.client.gui.GuiGraphics g = new net.minecraft.client.gui.GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        f_91080_.m_88315_(g, mouseX, mouseY, 0.0F);
        lastScreenFrame = g.image();
    }

    /** setScreen: opens and sizes the new screen; null closes the open one. */
    public void m_91152_(@Nullable net.minecraft.client.gui.screens.Screen screen) {
        // The old screen's removed() is never called here. Null with no level opens nothing, while
        // Minecraft then shows the title screen.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        System.out.println("[client] " + (screen == null ? "screen closed" : "screen " + screen.getClass().getSimpleName() + " opened"));
    }
}
