// Plain stand-in of net.minecraft.tags.BlockTags, written from the mod's calls.
package net.minecraft.tags;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The vanilla block tags the mod names, and what the vanilla data pack puts in them. */
public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> f_144280_ = create("mineable/axe");
    public static final TagKey<Block> f_144281_ = create("mineable/hoe");
    public static final TagKey<Block> f_144282_ = create("mineable/pickaxe");
    public static final TagKey<Block> f_144283_ = create("mineable/shovel");

    /** The vanilla data pack's members of these tags (of the blocks the stand-in has), and Forge's ores. */
    public static final Map<ResourceLocation, List<String>> VANILLA = Map.of(
            new ResourceLocation("minecraft", "logs"), List.of("minecraft:oak_log"),
            new ResourceLocation("minecraft", "mineable/axe"), List.of("#minecraft:logs", "minecraft:oak_planks",
                    "minecraft:bookshelf", "minecraft:crafting_table", "minecraft:chest"),
            new ResourceLocation("minecraft", "mineable/pickaxe"), List.of("minecraft:stone", "minecraft:granite",
                    "minecraft:diorite", "minecraft:andesite", "minecraft:deepslate", "minecraft:tuff",
                    "minecraft:iron_ore", "minecraft:cauldron"),
            new ResourceLocation("minecraft", "mineable/shovel"), List.of("minecraft:dirt", "minecraft:grass_block"),
            new ResourceLocation("forge", "ores"), List.of("minecraft:iron_ore"));

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
