package com.prirevo.exthaum.crafting;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The arcane workbench: its block, the item that places it, its block entity and its menu type,
 * plus the tag of blocks that charge a bench from above.
 */
public final class ThaumCraftingRegistry {

    private ThaumCraftingRegistry() {}

    /**
     * All four registers share the "exthaum" namespace. The same path in each is fine, because
     * they are separate registries.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "exthaum");

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "exthaum");

    public static final RegistryObject<Block> ARCANE_WORKBENCH = BLOCKS.register(
            "thaum_arcane_workbench", ArcaneWorkbenchBlock::new);

    /** Placed by the salis mundus dust trigger on a crafting table. */
    public static final RegistryObject<Item> ARCANE_WORKBENCH_ITEM = ITEMS.register(
            "thaum_arcane_workbench",
            () -> new BlockItem(ARCANE_WORKBENCH.get(), new Item.Properties()));

    /**
     * The block entity type is valid only on the workbench block. The null is the data-fixer type,
     * which is not used here.
     */
    public static final RegistryObject<BlockEntityType<ArcaneWorkbenchBlockEntity>> ARCANE_WORKBENCH_BE =
            BLOCK_ENTITIES.register("thaum_arcane_workbench", () ->
                    BlockEntityType.Builder.m_155273_(ArcaneWorkbenchBlockEntity::new, ARCANE_WORKBENCH.get()).m_58966_(null));

    /** The client builds its menu through the no-bench constructor. */
    public static final RegistryObject<MenuType<ArcaneWorkbenchMenu>> ARCANE_WORKBENCH_MENU = MENUS.register(
            "thaum_arcane_workbench", () -> new MenuType<>(ArcaneWorkbenchMenu::new, FeatureFlags.f_244377_));

    /** A block of this tag directly above a bench charges it (data/exthaum/tags/blocks/workbench_charger.json). */
    public static final TagKey<Block> WORKBENCH_CHARGER_TAG =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("exthaum", "workbench_charger"));

    /**
     * Each register must be attached to the mod event bus before registration events fire, or its
     * entries are never created.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
    }
}
