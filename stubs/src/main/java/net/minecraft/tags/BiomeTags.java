// Plain stand-in of net.minecraft.tags.BiomeTags, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    /** IS_NETHER */
    public static final TagKey<Biome> f_207612_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_nether"));
    /** IS_END */
    public static final TagKey<Biome> f_215818_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_end"));

    /** The vanilla data pack's members of these tags, of the biomes the stand-in has. */
    public static final java.util.Map<ResourceLocation, java.util.List<String>> VANILLA = java.util.Map.of(
            new ResourceLocation("minecraft", "is_overworld"), java.util.List.of("minecraft:plains"));
}
