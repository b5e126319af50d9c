// Plain stand-in of net.minecraft.world.DifficultyInstance, written from the mod's calls.
package net.minecraft.world;

/** The difficulty at a place and time. */
public class DifficultyInstance {
    private final Difficulty base;

    /**
     * Only the base is kept; the game's constructor also takes times and moon brightness.
     */
    public DifficultyInstance(Difficulty base) { this.base = base; }

}
