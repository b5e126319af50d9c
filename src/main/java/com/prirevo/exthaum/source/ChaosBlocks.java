/*
 * Holds three deferred registers in the "exthaum" namespace: the chaos source block, its block
 * item and its block entity type, all under the one name "thaum_chaos_source". The suppliers run
 * only when Forge fires each registry event, which is why the item and block entity type can look
 * up CHAOS_SOURCE lazily.
 */
package com.prirevo.exthaum.source;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The chaos source block, the item that places it and its block entity. */
public final class ChaosBlocks {

    private ChaosBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "exthaum");

    public static final RegistryObject<Block> CHAOS_SOURCE =
            BLOCKS.register("thaum_chaos_source", ChaosSourceBlock::new);

    public static final RegistryObject<Item> CHAOS_SOURCE_ITEM =
            ITEMS.register("thaum_chaos_source", () -> new BlockItem(CHAOS_SOURCE.get(), new Item.Properties()));

    public static final RegistryObject<BlockEntityType<ChaosSourceBlockEntity>> CHAOS_SOURCE_BE =
            BLOCK_ENTITIES.register("thaum_chaos_source", () -> BlockEntityType.Builder.m_155273_(
                    ChaosSourceBlockEntity::new, CHAOS_SOURCE.get()).m_58966_(null));

    /**
     * Forge fires the block registry event before the item and block entity type events, so the
     * CHAOS_SOURCE.get() calls in the other two suppliers find the block.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
