/*
 * Declares three deferred registers under the "exthaum" namespace, for blocks, block items and
 * block entity types, and fills them in static initialisers when the class loads. Each block name
 * is reused for its BlockItem. Each item and block entity supplier calls .get() on its block, so
 * those suppliers can only work once the block entries exist. register(IEventBus) attaches all
 * three registers to the mod bus. blockCount() reports how many block entries were declared.
 */
package com.prirevo.exthaum.artifice;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The device blocks, each registered together with the item that places it, and the block
 * entities of the dioptra, the hungry chest and the redstone relay.
 */
public final class ArtificeRegistry {

    /**
     * The private constructor keeps the class a holder of static fields only.
     */
    private ArtificeRegistry() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    /**
     * A constructor reference is passed rather than an instance, so ArcaneLampBlock is built when
     * the register fires, not when this field initialises.
     */
    public static final RegistryObject<Block> LAMP_ARCANE = BLOCKS.register(
            "thaum_lamp_arcane", ArcaneLampBlock::new);

    /**
     * The supplier reads LAMP_ARCANE.get(), so it depends on the block entry having been created
     * before items are built.
     */
    public static final RegistryObject<Item> LAMP_ARCANE_ITEM = ITEMS.register(
            "thaum_lamp_arcane",
            () -> new BlockItem(LAMP_ARCANE.get(), new Item.Properties()));

    // block entities of the devices that need one.
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "exthaum");

    public static final RegistryObject<Block> DIOPTRA = BLOCKS.register(
            "thaum_dioptra", DioptraBlock::new);

    public static final RegistryObject<Item> DIOPTRA_ITEM = ITEMS.register(
            "thaum_dioptra",
            () -> new BlockItem(DIOPTRA.get(), new Item.Properties()));

    /**
     * The type is tied to DIOPTRA alone, which lets DioptraBlock.m_142354_ compare against
     * DIOPTRA_BE.get() to decide whether to hand out a ticker.
     */
    public static final RegistryObject<BlockEntityType<DioptraBlockEntity>> DIOPTRA_BE =
            BLOCK_ENTITIES.register("thaum_dioptra", () ->
                    BlockEntityType.Builder.m_155273_(DioptraBlockEntity::new, DIOPTRA.get()).m_58966_(null));

    public static final RegistryObject<Block> HUNGRY_CHEST = BLOCKS.register(
            "thaum_hungry_chest", HungryChestBlock::new);

    public static final RegistryObject<Item> HUNGRY_CHEST_ITEM = ITEMS.register(
            "thaum_hungry_chest",
            () -> new BlockItem(HUNGRY_CHEST.get(), new Item.Properties()));

    /**
     * HungryChestBlock.m_142194_ creates the HungryChestBlockEntity instances, and this type lists
     * HUNGRY_CHEST as the only block they belong to.
     */
    public static final RegistryObject<BlockEntityType<HungryChestBlockEntity>> HUNGRY_CHEST_BE =
            BLOCK_ENTITIES.register("thaum_hungry_chest", () ->
                    BlockEntityType.Builder.m_155273_(HungryChestBlockEntity::new, HUNGRY_CHEST.get()).m_58966_(null));

    public static final RegistryObject<Block> REDSTONE_RELAY = BLOCKS.register(
            "thaum_redstone_relay", RedstoneRelayBlock::new);

    public static final RegistryObject<Item> REDSTONE_RELAY_ITEM = ITEMS.register(
            "thaum_redstone_relay",
            () -> new BlockItem(REDSTONE_RELAY.get(), new Item.Properties()));

    public static final RegistryObject<BlockEntityType<RedstoneRelayBlockEntity>> REDSTONE_RELAY_BE =
            BLOCK_ENTITIES.register("thaum_redstone_relay", () ->
                    BlockEntityType.Builder.m_155273_(RedstoneRelayBlockEntity::new, REDSTONE_RELAY.get()).m_58966_(null));

    // arcane stone and its bricks share one block class.
    public static final RegistryObject<Block> STONE_ARCANE = BLOCKS.register(
            "thaum_stone_arcane", ArcaneStoneBlock::new);

    public static final RegistryObject<Item> STONE_ARCANE_ITEM = ITEMS.register(
            "thaum_stone_arcane",
            () -> new BlockItem(STONE_ARCANE.get(), new Item.Properties()));

    /**
     * This is a second, separate instance of ArcaneStoneBlock under another name, with identical
     * properties to STONE_ARCANE.
     */
    public static final RegistryObject<Block> STONE_ARCANE_BRICK = BLOCKS.register(
            "thaum_stone_arcane_brick", ArcaneStoneBlock::new);

    public static final RegistryObject<Item> STONE_ARCANE_BRICK_ITEM = ITEMS.register(
            "thaum_stone_arcane_brick",
            () -> new BlockItem(STONE_ARCANE_BRICK.get(), new Item.Properties()));

    // the arcane stone slab.
    public static final RegistryObject<Block> SLAB_ARCANE_STONE = BLOCKS.register(
            "thaum_slab_arcane_stone", ArcaneStoneSlabBlock::new);

    public static final RegistryObject<Item> SLAB_ARCANE_STONE_ITEM = ITEMS.register(
            "thaum_slab_arcane_stone",
            () -> new BlockItem(SLAB_ARCANE_STONE.get(), new Item.Properties()));

    /**
     * How many blocks this registry holds — the count the setup log line reports.
     */
    public static int blockCount() {
        // Counts the entries declared in BLOCKS, seven here: lamp, dioptra, hungry chest, relay,
        // stone, brick and slab. Items and block entity types are not included.
        return BLOCKS.getEntries().size();
    }

    /**
     * ArtificeSetup.register guards this call with its registered flag, so the three registers are
     * attached to the bus at most once through that path.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
