/*
 * Registers a single plain item, the simple mechanism, on its own item register under "exthaum".
 * register attaches that register to the mod bus and then logs the item count.
 */
package com.prirevo.exthaum.material;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Arcane mechanisms. Just the SIMPLE mechanism for now.
 */
public final class MechanismItems {

    private MechanismItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

    public static final RegistryObject<Item> MECHANISM_SIMPLE =
            ITEMS.register("mechanism_simple", () -> new Item(new Item.Properties()));

    /**
     * With the one entry shown, this returns 1.
     */
    public static int itemCount() {
        return ITEMS.getEntries().size();
    }

    /**
     * Unlike the amber and ore entries, this has no registered flag and no armed check, so the
     * caller must invoke it only once; attaching the same DeferredRegister to a bus twice is
     * rejected by Forge.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        ThaumMod.LOGGER.info("[THAUM/MATERIAL] arcane mechanisms registered — {} item(s)", itemCount());
    }
}
