// Plain stand-in of net.minecraft.world.item.enchantment.EnchantmentHelper, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The stack's enchantments from its {@code Enchantments} list of {id, lvl}. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        // Enchanted books' StoredEnchantments are not read; vanilla reads them.
        ListTag list = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            Enchantment ench = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_(e.m_128461_("id")));
            if (ench != null) out.put(ench, e.m_128451_("lvl"));
        }
        return out;
    }

    /** getItemEnchantmentLevel: the enchantment's level on the stack, 0 without it. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** setEnchantments: writes the map as the stack's {@code Enchantments} list. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(e.getKey())));
            t.m_128405_("lvl", e.getValue());
            list.add(t);
        }
        // An empty map leaves an empty list; vanilla removes the key.
        stack.m_41784_().m_128365_("Enchantments", list);
    }

    /** doPostDamageEffects: the attacker's weapon enchantments act on the target (none do here). */
    public static void m_44823_(net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.Entity attacker) {}
}
