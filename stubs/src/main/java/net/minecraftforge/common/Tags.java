// Plain stand-in of net.minecraftforge.common.Tags, written from the mod's calls.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Forge's shared tags. */
public final class Tags {
    private Tags() {}

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<Block> BOOKSHELVES =
                TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "bookshelves"));
    }
}
