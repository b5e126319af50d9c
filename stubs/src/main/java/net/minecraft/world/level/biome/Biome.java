// Plain stand-in of net.minecraft.world.level.biome.Biome, written from the mod's calls.
package net.minecraft.world.level.biome;

/** A biome; the flat world has one, plains, and the stand-in keeps only its temperature. */
public final class Biome {
    private final float temperature;

    public Biome(float temperature) { this.temperature = temperature; }

}
