package com.prirevo.exthaum.data;

import com.prirevo.exthaum.api.aspects.IEssentiaContainerItem;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * The aspect bonuses contributed by an item stack, beyond the assignments tables. Two kinds,
 * applied in order by {@link #apply}:
 * <ul>
 *   <li>Carriers: aspects the item itself carries via {@link IEssentiaContainerItem} replace the
 *       derived set outright.
 *   <li>Gear: vanilla armor, weapon, tool and enchantment magnitudes are scaled by the global
 *       ruleset {@link AspectRules} - protect from armor defense, aversion from sword damage and
 *       elytra, flight from elytra, tool level from tier, and per-enchantment coupling to chosen
 *       aspects plus a magic floor (rarity and enchantment levels).
 * </ul>
 */
public final class AspectBonuses {

    private AspectBonuses() {
    }

    /**
     * Applies the item's bonuses to {@code into}: carried aspects replace what is there, gear
     * magnitudes merge as floors. Mutates {@code into} (caller reuses the scratch set) and
     * returns it.
     *
     * @param into a scratch set already holding the item's derived/recipe amounts; a carrier's
     *             stored aspects replace it entirely
     */
    public static AspectAmounts apply(ItemStack stack, AspectAmounts into, AspectRules rules) {
        if (stack == null || stack.m_41619_() || into == null) {
            return into;
        }
        Item item = stack.m_41720_();

        // carriers: the stored aspects ARE the item's essentia
        if (item instanceof IEssentiaContainerItem container && !container.ignoreContainedAspects()) {
            AspectAmounts held = container.getAspects(stack);
            if (held != null && !held.isEmpty()) {
                // Clear then addAll replaces the scratch set while keeping the carrier's order and
                // amounts.
                into.clear();
                into.addAll(held);
                return into.cap(rules.aspectCap).cull(rules.maxAspects,
                    rules.cullPrimalWeight, rules.cullCompoundWeight, rules.cullDeepWeight);
            }
        }

        if (item instanceof ArmorItem armor) {
            into.merge(Aspects.PROTECT, armor.m_40404_() * rules.armorProtectMultiplier);
        }
        if (item instanceof SwordItem sword) {
            // The cast binds to the damage value only, so the fractional damage is dropped before
            // multiplying; e.g. 6.5 damage with multiplier 2 gives 12.
            into.merge(Aspects.AVERSION, (int) sword.m_43299_() * rules.swordAversionMultiplier);
        }
        if (item instanceof ElytraItem) {
            into.merge(Aspects.AVERSION, rules.elytraAversion);
            into.merge(Aspects.FLIGHT, rules.elytraFlight);
        }
        if (item instanceof TieredItem tiered) {
            // Tier level is offset by one so the lowest tier, level 0, still gives a nonzero tool
            // floor.
            into.merge(Aspects.TOOL, (tiered.m_43314_().m_6604_() + 1) * rules.toolLevelMultiplier);
        }

        int magicTotal = 0;
        for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(stack).entrySet()) {
            Enchantment ench = e.getKey();
            int level = e.getValue();
            int v = level * rules.enchantPerLevel;
            ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(ench);
            Map<String, Float> factors = id == null ? null : rules.enchantments.get(id);
            if (factors != null) {
                for (Map.Entry<String, Float> f : factors.entrySet()) {
                    Aspect a = Aspects.byTag(f.getKey());
                    if (a != null) {
                        // The product is truncated toward zero, so a factor below one on a low
                        // level can give 0.
                        into.merge(a, (int) (v * f.getValue()));
                    }
                }
            }
            // Every enchantment adds to magic whether or not it has coupling factors.
            magicTotal += rarityBonus(ench, rules) + v;
        }
        if (magicTotal > 0) {
            into.merge(Aspects.MAGIC, magicTotal);
        }
        // Capping runs before culling so scores use capped amounts.
        return into.cap(rules.aspectCap).cull(rules.maxAspects,
            rules.cullPrimalWeight, rules.cullCompoundWeight, rules.cullDeepWeight);
    }

    private static int rarityBonus(Enchantment ench, AspectRules rules) {
        switch (ench.m_44699_()) {
            case UNCOMMON:
                return rules.rarityUncommon;
            case RARE:
                return rules.rarityRare;
            case VERY_RARE:
                return rules.rarityVeryRare;
            default:
                return rules.rarityCommon;
        }
    }
}
