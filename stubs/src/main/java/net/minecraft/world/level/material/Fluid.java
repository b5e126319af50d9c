// Plain stand-in of net.minecraft.world.level.material.Fluid, written from the mod's calls.
package net.minecraft.world.level.material;

/** A fluid kind; the stand-in knows empty and water. */
public class Fluid {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");

    private final String name;

    public Fluid(String name) { this.name = name; }

    public String name() { return name; }
}
