package com.prirevo.exthaum.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome-tag gate for the corruption mechanic: it only acts in a biome in the
 * {@code exthaum:is_eldritch} tag.
 */
public final class ThaumBiomeTags {
    private ThaumBiomeTags() {}

    /** Biomes where the corruption mechanic ACTIVATES. Everything else is quiet. */
    public static final TagKey<Biome> IS_ELDRITCH =
        TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("exthaum", "is_eldritch"));

    /** True if the position is loaded and its biome is tagged eldritch (corruption-active). */
    public static boolean isEldritch(ServerLevel level, BlockPos pos) {
        // Unloaded positions count as not eldritch, so the biome lookup never loads a chunk.
        if (level == null || pos == null || !level.m_46749_(pos)) return false;
        return level.m_204166_(pos).m_203656_(IS_ELDRITCH);
    }

    /** Biome-holder overload, for contexts holding a biome instead of a level+pos. */
    public static boolean isEldritch(Holder<Biome> biome) {
        // A null holder counts as not eldritch.
        return biome != null && biome.m_203656_(IS_ELDRITCH);
    }
}
