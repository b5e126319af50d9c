// Plain stand-in of net.minecraft.stats.Stats, written from the mod's calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    private Stats() {}

    /** CUSTOM: the statistics named by a ResourceLocation. */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** WALK_ONE_CM */
    public static final ResourceLocation f_12994_ = new ResourceLocation("minecraft", "walk_one_cm");
    /** SPRINT_ONE_CM */
    public static final ResourceLocation f_12996_ = new ResourceLocation("minecraft", "sprint_one_cm");
    /** JUMP */
    public static final ResourceLocation f_12926_ = new ResourceLocation("minecraft", "jump");
    /** SWIM_ONE_CM */
    public static final ResourceLocation f_12907_ = new ResourceLocation("minecraft", "swim_one_cm");
}
