/*
 * Holds the fixed list of infusion recipes, built on the first call to all() and reused after
 * that. find() walks that list in order and returns the first recipe whose matches() accepts the
 * ring items, the central item and the player.
 */
package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.infusion.content.InfusionEnchantment;
import com.prirevo.exthaum.infusion.content.InfusionEnchantmentRecipe;
import com.prirevo.exthaum.infusion.content.InfusionMaterialItems;
import com.prirevo.exthaum.infusion.content.RunicAugmentRecipe;
import com.prirevo.exthaum.material.AmberRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * The infusion recipes: one {@link InfusionEnchantmentRecipe} per {@link InfusionEnchantment}
 * (salis mundus and one more item on the ring) and the {@link RunicAugmentRecipe}. Built on first
 * use, once the items are registered.
 */
public final class InfusionRecipes {

    /**
     * Null until all() first runs; after that it holds an unmodifiable copy, so callers cannot add
     * or remove recipes.
     */
    @Nullable private static List<InfusionRecipe> all;

    private InfusionRecipes() {}

    public static List<InfusionRecipe> all() {
        if (all == null) {
            List<InfusionRecipe> out = new ArrayList<>();
            Ingredient salis = Ingredient.m_43929_(InfusionMaterialItems.SALIS_MUNDUS.get());
            // Each enchantment recipe pairs salis with one vanilla item and costs 20 of a primary
            // aspect and 10 of a secondary one; for example, ARCING takes ENERGY 20 and AIR 10.
            out.add(enchant(InfusionEnchantment.ARCING, salis, Items.f_42451_,
                    InfusionEnchantmentRecipe.aspects(Aspects.ENERGY, 20, Aspects.AIR, 10)));
            out.add(enchant(InfusionEnchantment.SOUNDING, salis, Items.f_42027_,
                    InfusionEnchantmentRecipe.aspects(Aspects.SENSES, 20, Aspects.EARTH, 10)));
            out.add(enchant(InfusionEnchantment.BURROWING, salis, Items.f_42484_,
                    InfusionEnchantmentRecipe.aspects(Aspects.MOTION, 20, Aspects.EARTH, 10)));
            out.add(enchant(InfusionEnchantment.REFINING, salis, Items.f_42417_,
                    InfusionEnchantmentRecipe.aspects(Aspects.EXCHANGE, 20, Aspects.ORDER, 10)));
            out.add(enchant(InfusionEnchantment.COLLECTOR, salis, Items.f_42454_,
                    InfusionEnchantmentRecipe.aspects(Aspects.DESIRE, 20, Aspects.AIR, 10)));
            out.add(enchant(InfusionEnchantment.DESTRUCTIVE, salis, Items.f_42398_,
                    InfusionEnchantmentRecipe.aspects(Aspects.ENTROPY, 20, Aspects.EARTH, 10)));
            out.add(enchant(InfusionEnchantment.ESSENCE, salis, Items.f_42399_,
                    InfusionEnchantmentRecipe.aspects(Aspects.SOUL, 20, Aspects.DEATH, 10)));
            // The runic augment is added last, so find() returns it only when no enchantment
            // recipe has matched first.
            InfusionRecipe runic = new RunicAugmentRecipe(salis, Ingredient.m_43929_(AmberRegistry.AMBER.get()));
            runic.group = "exthaum:runic_augment";
            out.add(runic);
            all = List.copyOf(out);
        }
        return all;
    }

    private static InfusionRecipe enchant(InfusionEnchantment ench, Ingredient salis, ItemLike extra,
                                          AspectAmounts aspects) {
        InfusionRecipe r = new InfusionEnchantmentRecipe(ench, aspects, salis, Ingredient.m_43929_(extra));
        // The group is the namespace plus the lowercased enum name, so ARCING becomes
        // exthaum:arcing.
        r.group = "exthaum:" + ench.name().toLowerCase();
        return r;
    }

    /** The first recipe that the ring, the central item and the player's research all match, or null. */
    @Nullable
    public static InfusionRecipe find(List<ItemStack> ring, ItemStack central, Player player) {
        // Going through all() here also builds the list if nothing has asked for it yet.
        for (InfusionRecipe r : all()) {
            if (r.matches(ring, central, player)) return r;
        }
        return null;
    }
}
