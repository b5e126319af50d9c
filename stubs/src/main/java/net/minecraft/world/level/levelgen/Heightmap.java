// Plain stand-in of net.minecraft.world.level.levelgen.Heightmap, written from the mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** MOTION_BLOCKING: the first block from the top that stops movement. */
    public enum Types { MOTION_BLOCKING }
}
