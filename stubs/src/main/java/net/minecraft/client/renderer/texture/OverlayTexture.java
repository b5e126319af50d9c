// Plain stand-in of net.minecraft.client.renderer.texture.OverlayTexture, written from the mod's calls.
package net.minecraft.client.renderer.texture;

/** Packs the hurt/white-flash overlay coordinates; the "none" value is u 0, v 10. */
public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int f_118083_ = m_118093_(0, 10);

    public static int m_118093_(int u, int v) { return u | v << 16; }
}
