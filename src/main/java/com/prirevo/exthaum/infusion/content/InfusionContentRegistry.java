/*
 * Holds two deferred registers under the exthaum namespace, one for items and one for entity
 * types, and declares the five charm, ring and boot items and the 0.25 by 0.25 following-item
 * entity type on them. register hands the mod bus to InfusionMaterialItems.init and then attaches
 * both registers to it. The RegistryObject fields resolve only after the registry events have run,
 * so calling get on them must wait until then.
 */
package com.prirevo.exthaum.infusion.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The infusion content: the items of {@link InfusionMaterialItems}, the charms, rings and boots,
 * and the following item entity of the collector enchantment.
 */
public final class InfusionContentRegistry {

    private InfusionContentRegistry() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "exthaum");

    /**
     * Each constructor reference is a supplier that runs during item registration, not at class
     * load.
     */
    public static final RegistryObject<Item> VERDANT_CHARM = ITEMS.register("verdant_charm", VerdantCharmItem::new);
    public static final RegistryObject<Item> CURIOSITY_BAND = ITEMS.register("curiosity_band", CuriosityBandItem::new);
    public static final RegistryObject<Item> CLOUD_RING = ITEMS.register("cloud_ring", CloudRingItem::new);
    public static final RegistryObject<Item> CHARM_UNDYING = ITEMS.register("charm_undying", CharmUndyingItem::new);
    public static final RegistryObject<Item> TRAVELLER_BOOTS = ITEMS.register("traveller_boots", TravellerBootsItem::new);

    /**
     * The builder runs lazily inside the supplier; FollowingItemEntity::new matches the (type,
     * level) constructor, which the create factory also calls with FOLLOWING_ITEM.get().
     */
    public static final RegistryObject<EntityType<FollowingItemEntity>> FOLLOWING_ITEM = ENTITIES.register(
            "following_item", () -> EntityType.Builder.<FollowingItemEntity>m_20704_(FollowingItemEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20712_("following_item"));

    /** Must run during mod construction, before the registry events fire. */
    public static void register(IEventBus modBus) {
        InfusionMaterialItems.init(modBus);
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
    }
}
