/*
 * Declares the altar's registry entries in three deferred registers under the exthaum namespace.
 * Each RegistryObject is only a handle until register() attaches the registers to the mod bus and
 * the bus fills them.
 */
package com.prirevo.exthaum.infusion;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The altar's blocks (matrix, pedestal, arcane pillar), the items that place them, and the block
 * entities of the matrix and the pedestal.
 */
public final class InfusionRegistry {

    private InfusionRegistry() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    /**
     * Holds the types that the blocks' entity factories and the matrix ticker reach through
     * MATRIX_BE and PEDESTAL_BE.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "exthaum");

    /** The blocks that count as the altar's corner pillars (data/exthaum/tags/blocks/infusion_pillars.json). */
    public static final TagKey<Block> PILLAR_TAG =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("exthaum", "infusion_pillars"));

    /**
     * Blocks and their items share a path, so each placing item carries the same id as its block.
     */
    public static final RegistryObject<Block> MATRIX = BLOCKS.register(
            "thaum_infusion_matrix", InfusionMatrixBlock::new);

    /**
     * The item supplier calls MATRIX.get() only when the item registry is filled, after the block
     * exists; the same holds for the other two block items.
     */
    public static final RegistryObject<Item> MATRIX_ITEM = ITEMS.register(
            "thaum_infusion_matrix",
            () -> new BlockItem(MATRIX.get(), new Item.Properties()));

    public static final RegistryObject<Block> PEDESTAL = BLOCKS.register(
            "thaum_pedestal", PedestalBlock::new);

    public static final RegistryObject<Item> PEDESTAL_ITEM = ITEMS.register(
            "thaum_pedestal",
            () -> new BlockItem(PEDESTAL.get(), new Item.Properties()));

    public static final RegistryObject<Block> PILLAR_ARCANE = BLOCKS.register(
            "thaum_pillar_arcane", ArcanePillarBlock::new);

    public static final RegistryObject<Item> PILLAR_ARCANE_ITEM = ITEMS.register(
            "thaum_pillar_arcane",
            () -> new BlockItem(PILLAR_ARCANE.get(), new Item.Properties()));

    /**
     * Each block entity type is valid only on its one block and is built with a null data-fixer
     * type.
     */
    public static final RegistryObject<BlockEntityType<InfusionMatrixBlockEntity>> MATRIX_BE =
            BLOCK_ENTITIES.register("thaum_infusion_matrix", () ->
                    BlockEntityType.Builder.m_155273_(InfusionMatrixBlockEntity::new, MATRIX.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PedestalBlockEntity>> PEDESTAL_BE =
            BLOCK_ENTITIES.register("thaum_pedestal", () ->
                    BlockEntityType.Builder.m_155273_(PedestalBlockEntity::new, PEDESTAL.get()).m_58966_(null));

    /**
     * Called from InfusionSetup.register, which makes sure this runs once. Until it runs, the
     * entries above have no value for get() to return.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
