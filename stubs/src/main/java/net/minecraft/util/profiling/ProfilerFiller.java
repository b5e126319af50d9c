// Plain stand-in of net.minecraft.util.profiling.ProfilerFiller, written from the mod's calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /**
     * An empty no-op here; the game's interface declares push, pop and more.
     */
    ProfilerFiller f_18554_ = new ProfilerFiller() {};
}
