// Plain stand-in of net.minecraft.world.flag.FeatureFlagSet, written from the mod's calls.
package net.minecraft.world.flag;

/** The experimental features a registered thing needs; the stand-in has only the vanilla set. */
public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
