/*
 * Declares the deferred registers for blocks, items and block entity types, with one crucible
 * entry in each, all under the id thaum_crucible. Nothing is created until register() attaches the
 * registers to the mod bus. Creation then happens lazily through the suppliers.
 */
package com.prirevo.exthaum.alchemy;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Deferred registrations for the crucible block, item and block entity. */
public final class AlchemyRegistry {
    private AlchemyRegistry() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ThaumMod.MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ThaumMod.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ThaumMod.MOD_ID);

    public static final RegistryObject<Block> CRUCIBLE =
            BLOCKS.register("thaum_crucible", CrucibleBlock::new);

    /**
     * CRUCIBLE.get() runs inside the supplier, during item registration, which Forge performs
     * after block registration, so the block already exists.
     */
    public static final RegistryObject<Item> CRUCIBLE_ITEM =
            ITEMS.register("thaum_crucible", () -> new BlockItem(CRUCIBLE.get(), new Item.Properties()));

    /**
     * The block entity type is valid only on the crucible block and is built lazily, like the
     * item.
     */
    public static final RegistryObject<BlockEntityType<CrucibleBlockEntity>> CRUCIBLE_BE =
            BLOCK_ENTITIES.register("thaum_crucible", () -> BlockEntityType.Builder.m_155273_(
                    CrucibleBlockEntity::new, CRUCIBLE.get()).m_58966_(null));

    /**
     * Each register may be attached to only one bus; AlchemySetup's registered flag keeps this to
     * a single call.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
