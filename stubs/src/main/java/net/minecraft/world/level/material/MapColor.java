// Plain stand-in of net.minecraft.world.level.material.MapColor, written from the mod's calls.
package net.minecraft.world.level.material;

/** A map colour: an id and its colour (the stand-in draws no maps). */
public final class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283825_ = new MapColor(13);
    public static final MapColor f_283869_ = new MapColor(30);
    public static final MapColor f_283889_ = new MapColor(24);
    public static final MapColor f_283947_ = new MapColor(11);

    public final int f_283805_;
    /** The colour, 0xRRGGBB. */
    public final int f_283871_;

    /**
     * The colour is 0 here; Minecraft's map colours have real RGB values.
     */
    private MapColor(int id) { this(id, 0); }

    public MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
