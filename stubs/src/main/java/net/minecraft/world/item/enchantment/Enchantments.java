// Plain stand-in of net.minecraft.world.item.enchantment.Enchantments, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla enchantments the mod names. */
public final class Enchantments {
    private Enchantments() {}

    public static final Enchantment f_44985_ = register("silk_touch", new Enchantment(Enchantment.Rarity.VERY_RARE) {});

    private static Enchantment register(String name, Enchantment e) {
        return BuiltInRegistries.f_256876_.register(new ResourceLocation("minecraft", name), e);
    }
}
