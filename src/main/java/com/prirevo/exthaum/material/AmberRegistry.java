/*
 * Declares the amber gem item, three amber blocks and one block item per block on two deferred
 * registers under the "exthaum" namespace. Every entry is built lazily by a supplier, so nothing
 * is constructed until the registry fires. The block items call get on their block's
 * RegistryObject inside their suppliers, which works because Forge fills the block registry before
 * the item registry. register attaches both registers to the mod bus and is meant to run once;
 * AmberSetup guards it with its own flag.
 */
package com.prirevo.exthaum.material;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Amber — the gem, plus its blocks: the amber ore, a gem block and an amber brick, each with
 * its own block item.
 */
public final class AmberRegistry {

    private AmberRegistry() {}

    /**
     * Shared by the ore, the gem block and the brick; blockCount reads its entries, so it reports
     * 3.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");
    /**
     * Holds five items: the gem plus one block item for each of the three blocks.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final RegistryObject<Item> AMBER =
            ITEMS.register("amber", () -> new Item(new Item.Properties()));

    /**
     * The UniformInt passed as the second argument is the experience range handed to
     * DropExperienceBlock.
     */
    public static final RegistryObject<Block> ORE_AMBER =
            BLOCKS.register("ore_amber", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(1.5F, 5.0F)
                            .m_60999_(),
                    UniformInt.m_146622_(1, 4)));

    /**
     * The gem block and the brick both take translucentProperties, so changing that helper changes
     * both blocks.
     */
    public static final RegistryObject<Block> AMBER_BLOCK =
            BLOCKS.register("amber_block", () -> new HalfTransparentBlock(translucentProperties()));

    public static final RegistryObject<Block> AMBER_BRICK =
            BLOCKS.register("amber_brick", () -> new HalfTransparentBlock(translucentProperties()));

    /**
     * The block is resolved inside the supplier; calling ORE_AMBER.get() eagerly in this
     * initialiser would fail because the block is not yet registered at class load.
     */
    public static final RegistryObject<Item> ORE_AMBER_ITEM =
            ITEMS.register("ore_amber", () -> new BlockItem(ORE_AMBER.get(), new Item.Properties()));
    public static final RegistryObject<Item> AMBER_BLOCK_ITEM =
            ITEMS.register("amber_block", () -> new BlockItem(AMBER_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> AMBER_BRICK_ITEM =
            ITEMS.register("amber_brick", () -> new BlockItem(AMBER_BRICK.get(), new Item.Properties()));

    /**
     * Derives from a vanilla Blocks entry and chains three further settings; it runs once inside
     * each translucent block's supplier.
     */
    private static BlockBehaviour.Properties translucentProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50058_)
                .m_60978_(0.5F)
                .m_60918_(SoundType.f_56744_)
                .m_60955_();
    }

    /**
     * Counts block entries only, not items; AmberSetup puts this number in its log line.
     */
    public static int blockCount() {
        return BLOCKS.getEntries().size();
    }

    /**
     * The order of these two calls does not set registration order; the game's registry events
     * decide that.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }
}
