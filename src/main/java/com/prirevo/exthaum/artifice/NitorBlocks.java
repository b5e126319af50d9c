package com.prirevo.exthaum.artifice;

import com.prirevo.exthaum.client.fx.NitorTrailFx;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the Artificial Nitor blocks — one per Minecraft dye colour — with
 * their block items. All colours share one block entity and one tag
 * ({@code exthaum:thaum/nitor}).
 */
public final class NitorBlocks {

    private NitorBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "exthaum");

    /** Tag shared by every nitor block. */
    public static final TagKey<Block> NITOR =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("exthaum", "thaum/nitor"));

    /**
     * Same id as NITOR, but in the item registry.
     */
    public static final TagKey<Item> NITOR_ITEMS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("exthaum", "thaum/nitor"));

    /**
     * Must be initialised before the static block below fills it. EnumMap iterates in dye ordinal
     * order, so allBlocks() follows that order.
     */
    private static final Map<DyeColor, RegistryObject<Block>> BY_COLOUR = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor dye : DyeColor.values()) {
            // Gives one registry name per dye, shared by the block and its item.
            String name = "thaum_nitor_" + dye.m_41065_();
            RegistryObject<Block> block = BLOCKS.register(name, () -> new NitorBlock(dye));
            BY_COLOUR.put(dye, block);
            // block.get() sits inside the supplier, so it runs only once the block has been
            // registered.
            // Dropped, the item trails wisps on the client; NitorTrailFx is named only inside the
            // nested lambda, so it is reached only on the client distribution.
            ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()) {
                @Override
                public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
                    if (entity.m_9236_().f_46443_) {
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NitorTrailFx.trail(entity, entity.f_31983_));
                    }
                    return false;
                }
            });
        }
    }

    /** Shared block entity for every nitor colour. */
    public static final RegistryObject<BlockEntityType<NitorBlockEntity>> NITOR_BE = BLOCK_ENTITIES.register(
            "thaum_nitor",
            () -> BlockEntityType.Builder.m_155273_(NitorBlockEntity::new, allBlocks()).m_58966_(null));

    private static Block[] allBlocks() {
        // Called from the block entity supplier, after every colour's block exists.
        return BY_COLOUR.values().stream().map(RegistryObject::get).toArray(Block[]::new);
    }

    /** The nitor block registry object for a dye colour. */
    public static RegistryObject<Block> of(DyeColor dye) {
        return BY_COLOUR.get(dye);
    }

    /** The yellow nitor. */
    public static RegistryObject<Block> yellow() {
        return BY_COLOUR.get(DyeColor.YELLOW);
    }

    /** Number of nitor blocks registered. */
    public static int blockCount() {
        // Counts every entry in BLOCKS. The static block adds one per dye colour.
        return BLOCKS.getEntries().size();
    }

    /**
     * All three registers must be attached to the mod bus, or none of these entries is registered.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
