// Plain stand-in of net.minecraft.world.level.biome.Biome, written from the mod's calls.
package net.minecraft.world.level.biome;

/** A biome; the flat world has one, plains, and the stand-in keeps its temperature and the placed features of its generation settings. */
public final class Biome {
    private final float temperature;

    /** The placed features a new chunk of this biome runs, in order; biome modifiers add them. */
    public final java.util.List<net.minecraft.world.level.levelgen.placement.PlacedFeature> features = new java.util.ArrayList<>();

    public Biome(float temperature) { this.temperature = temperature; }

}
