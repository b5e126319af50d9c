/*
 * Defines an infusion recipe whose result is the central item itself, carrying one more level of a
 * given infusion enchantment. matches checks, in order, that the player knows the research, the
 * item is below the enchantment's max level, the item kind fits the enchantment's tool classes,
 * and the ring holds the components. getAspects scales the base aspect cost by the level being
 * bought and by the other enchantments present. getRecipeOutput copies the input, may add warp,
 * and raises the level.
 */
package com.prirevo.exthaum.infusion.content;

import com.google.common.collect.Multimap;
import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.warp.WarpGear;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.util.RecipeMatcher;

/** infusion recipe that adds or raises an {@link InfusionEnchantment} on the central item */
public class InfusionEnchantmentRecipe extends InfusionRecipe{
    public final InfusionEnchantment enchantment;

    public InfusionEnchantmentRecipe( InfusionEnchantment ench, AspectAmounts aspects, Ingredient... ring ){
        // No fixed output and the empty ingredient as centre; the central stack is judged by
        // accepts inside matches instead.
        super( ench.research, null, 4, aspects, Ingredient.f_43901_, ring );
        this.enchantment = ench;
    }

    /**
     * Tool classes are string tags: "all" accepts anything, "weapon" any item whose main-hand
     * modifiers include attack damage, "axe", "pickaxe" and "shovel" by item class, and armour by
     * "armor" or its slot name helm, chest, legs or boots.
     */
    private static boolean accepts(InfusionEnchantment ench, ItemStack central) {
        if (ench.toolClasses.contains("all")) return true;
        Multimap<Attribute, AttributeModifier> mods = central.m_41638_(EquipmentSlot.MAINHAND);
        if (ench.toolClasses.contains("weapon") && mods != null && mods.containsKey(Attributes.f_22281_))
            return true;
        Item item = central.m_41720_();
        if (item instanceof AxeItem && ench.toolClasses.contains("axe")) return true;
        if (item instanceof PickaxeItem && ench.toolClasses.contains("pickaxe")) return true;
        if (item instanceof ShovelItem && ench.toolClasses.contains("shovel")) return true;
        if (item instanceof ArmorItem) {
            String slotName;
            switch (((ArmorItem) item).m_266204_()) {
                case HELMET:
                    slotName = "helm";
                    break;
                case CHESTPLATE:
                    slotName = "chest";
                    break;
                case LEGGINGS:
                    slotName = "legs";
                    break;
                case BOOTS:
                    slotName = "boots";
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            return ench.toolClasses.contains("armor") || ench.toolClasses.contains(slotName);
        }
        return false;
    }

    @Override
    public boolean matches( List<ItemStack> ring, ItemStack central, Player player ){
        if( central == null || central.m_41619_() || player == null ) return false;
        if( !PlayerKnowledge.of( player ).isKnown( research )) return false;                      // research must be known
        if( InfusionEnchantment.level( central, enchantment ) >= enchantment.maxLevel ) return false; // already at max level
        if( !accepts( enchantment, central )) return false;                                        // wrong kind of tool/armour
        return RecipeMatcher.findMatches( ring, getComponents()) != null;                        // support items present
    }

    @Override
    public Object getRecipeOutput( Player player, ItemStack input, List<ItemStack> ring ){
        if( input == null || input.m_41619_() ) return null;
        // The input is copied so the caller's stack stays as it was.
        ItemStack out = input.m_41777_();
        int current = InfusionEnchantment.level( out, enchantment );
        if( current >= enchantment.maxLevel ) return null;
        List<InfusionEnchantment> on = InfusionEnchantment.on( input );
        Random rand = new Random( System.nanoTime());
        // Warp chance is the number of enchantments already on the input out of ten: three
        // enchantments give 30%, ten or more always add warp.
        if( rand.nextInt( 10 ) < on.size()){ // chance to add warp grows with the enchants already on the item
            WarpGear.addToStack( out, 1 );
        }
        // The copy gets the level one above the current one.
        InfusionEnchantment.add( out, enchantment, current + 1 );
        return out;
    }

    @Override
    public AspectAmounts getAspects( Player player, ItemStack input, List<ItemStack> ring ){
        AspectAmounts out = new AspectAmounts();
        if( input == null || input.m_41619_() ) return out;
        // nextLevel is the level about to be bought, one above the current level.
        int nextLevel = InfusionEnchantment.level( input, enchantment ) + 1;            // the level being bought
        if( nextLevel > enchantment.maxLevel ) return out;                                  // invalid (should be caught by matches)
        List<InfusionEnchantment> on = InfusionEnchantment.on( input );
        int others = on.size() - ( on.contains( enchantment ) ? 1 : 0 );               // enchants other than this one
        float modifier = nextLevel + others * 0.33f;                                          // more levels or more other enchants → pricier
        // Each base amount is multiplied and truncated; base 10 with nextLevel 2 and three other
        // enchantments gives modifier 2.99 and a cost of 29.
        for( Map.Entry<Aspect, Integer> e : aspects.view().entrySet())
            out.add( e.getKey(), (int)( e.getValue() * modifier ));
        return out;
    }

    @Override
    public Object getRecipeOutput(){
        // The output depends on the input stack, so there is none without it; the three-argument
        // overload computes it.
        return null;
    }

    /** builds a two-aspect cost. */
    public static AspectAmounts aspects( Aspect a, int na,
                                         Aspect b, int nb){
        // Relies on add returning the AspectAmounts so the two calls chain.
        return new AspectAmounts().add( a, na ).add( b, nb );
    }
}
