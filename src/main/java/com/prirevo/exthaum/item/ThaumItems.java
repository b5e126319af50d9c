/*
 * Declares the mod's items in a deferred register under the exthaum namespace. register() must be
 * given the mod event bus before the entries are created, and the RegistryObject fields can only
 * be resolved after that. count() reports how many entries ITEMS holds.
 */
package com.prirevo.exthaum.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ThaumItems {
    private ThaumItems() {}

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final RegistryObject<Item> CRYSTAL_ESSENCE =
            ITEMS.register("crystal_essence", () -> new CrystalEssenceItem(new Item.Properties()));

    public static final RegistryObject<Item> THAUMOMETER =
            ITEMS.register("thaumometer", () -> new ThaumometerItem(new Item.Properties()));

    /**
     * The 0 is the wand's area mode, which makes WandItem read and drain vis only at the player's
     * own position.
     */
    public static final RegistryObject<Item> CASTER_BASIC =
            ITEMS.register("caster_basic", () -> new WandItem(new Item.Properties(), 0));

    public static int count() {
        return ITEMS.getEntries().size();
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
