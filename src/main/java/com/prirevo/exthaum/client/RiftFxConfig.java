package com.prirevo.exthaum.client;

/**
 * Tunable looks for the flux rift renderer, kept as plain code-side statics.
 */
public final class RiftFxConfig {

    private RiftFxConfig() {}

    // ---- spine wobble ---------------------------------------------------------
    public static float wobbleStabilityDiv = 50.0F; // amp = 1 - stability / this
    /**
     * Also keeps amp from ever going negative, since the renderer clamps it to 0..this.
     */
    public static float wobbleMax = 1.5F;           // upper clamp for amp
    public static float wobbleAmount = 0.1F;
    public static float periodX = 50F, periodY = 60F, periodZ = 70F;
    public static float periodRadius = 8F;
    /**
     * The phase shift per spine index, in ticks, away from the middle point.
     */
    public static float phasePerSegment = 10F;

    // ---- tube geometry / shading ---------------------------------------------
    public static int sides = 6;
    /**
     * Paired by index with passAlpha; the shorter array sets the pass count.
     */
    public static float[] passRadius = {2.25F, 1.75F, 1.25F, 1.0F};
    public static float[] passAlpha = {0.18F, 0.28F, 0.42F, 0.85F};
    public static float tubeRadius = 0.3F;
    public static float minSizeScale = 0.25F;                     // scale at rift size 0
    public static float scrollU = 0.01F;
    public static float scrollV = 0.004F;
    public static float texRepeatPerBlock = 0.5F;

    // ---- misc ------------------------------------------------------------------
    public static boolean throughWalls = false;
    /**
     * Blocks added to every side of the rift's box for culling, since the wobble and radius reach
     * past it.
     */
    public static float cullPadding = 8.0F;
    /**
     * Master switch for rift rendering.
     */
    public static boolean enabled = true;
}
