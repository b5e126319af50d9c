// Plain stand-in of net.minecraft.world.flag.FeatureFlags, written from the mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {}

    /** VANILLA_SET */
    public static final FeatureFlagSet f_244377_ = new FeatureFlagSet();
}
