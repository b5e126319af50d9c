/*
 * Infusion recipe that adds one runic charge to a piece of armor or a few specific charm items
 * each time it runs. The charge lives as a byte under TAG in the item's tag and drives every cost.
 * Each existing charge asks for one more amber in the ring, doubles most of the vis term in the
 * aspect cost, and raises instability by one for every two charges. matches checks research, item
 * type and ring contents; the output is a copy of the central item with the charge raised by one.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.util.RecipeMatcher;

public class RunicAugmentRecipe extends InfusionRecipe {
    public static final String TAG = "TC.RUNIC";
    private final Ingredient salis;
    private final Ingredient amber;

    public RunicAugmentRecipe(Ingredient salis, Ingredient amber) {
        super("RUNICSHIELDING", null, 5, new AspectAmounts(), Ingredient.f_43901_, salis, amber);
        this.salis = salis;
        this.amber = amber;
    }

    /**
     * Reads the TAG byte from the stack's tag and gives 0 when the stack has no tag at all;
     * RunicShielding uses this to total charge across worn armor.
     */
    public static int charge(ItemStack stack) {
        return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128445_(TAG);
    }

    /**
     * Only ArmorItem and the four listed charm classes are accepted, so any other item in the
     * center makes matches fail.
     */
    private static boolean accepts(ItemStack central) {
        Item item = central.m_41720_();
        return item instanceof ArmorItem || item instanceof VerdantCharmItem || item instanceof CuriosityBandItem || item instanceof CloudRingItem || item instanceof CharmUndyingItem;
    }

    /**
     * The ring requirement grows with existing charge, for example charge 2 gives salis, amber,
     * amber, amber for four ingredients.
     */
    public NonNullList<Ingredient> componentsFor(ItemStack central) {
        NonNullList<Ingredient> out = NonNullList.m_122779_();
        out.add(this.salis);
        out.add(this.amber);

        // one extra amber per charge already on the item
        for(int n = 0; n < charge(central); ++n) {
            out.add(this.amber);
        }

        return out;
    }

    @Override
    public boolean matches(List<ItemStack> ring, ItemStack central, Player player) {
        if (central != null && !central.m_41619_() && player != null) {
            if (!PlayerKnowledge.of(player).isKnown(this.research)) {
                return false;
            } else if (!accepts(central)) {
                return false;
            } else {
                // RecipeMatcher returns non-null only when each ring stack can be paired with a
                // distinct ingredient, so extra or missing ambers fail the match.
                return RecipeMatcher.findMatches(ring, this.componentsFor(central)) != null;
            }
        } else {
            return false;
        }
    }

    @Override
    public Object getRecipeOutput(Player player, ItemStack input, List<ItemStack> ring) {
        if (input != null && !input.m_41619_()) {
            // Works on a copy so the input stack is never changed, and it writes charge + 1 into
            // the copy's tag, creating the tag if it is absent.
            ItemStack out = input.m_41777_();
            out.m_41784_().m_128344_(TAG, (byte)(charge(input) + 1));
            return out;
        } else {
            return null;
        }
    }

    @Override
    public AspectAmounts getAspects(Player player, ItemStack input, List<ItemStack> ring) {
        AspectAmounts out = new AspectAmounts();
        // The vis term doubles with each charge: charge 0 gives 20 + 20 = 40, and charge 3 gives
        // 20 + 160 = 180. From charge 27 upward, the cast clamps at Integer.MAX_VALUE and adding
        // 20 wraps the sum negative, so the vis > 0 check returns empty amounts.
        int vis = 20 + (int)(20.0 * Math.pow(2.0, charge(input)));
        Aspect protect = Aspects.byTag("praemunio");
        Aspect crystal = Aspects.byTag("vitreus");
        Aspect energy = Aspects.byTag("potentia");
        // If any aspect tag is missing from the Aspects registry, the recipe asks for nothing
        // rather than a partial cost.
        if (vis > 0 && protect != null && crystal != null && energy != null) {
            out.add(protect, vis);
            // Integer halving, so a 180 protect cost pairs with 90 each of the two others.
            out.add(crystal, vis / 2);
            out.add(energy, vis / 2);
            return out;
        } else {
            return out;
        }
    }

    @Override
    public int getInstability(Player player, ItemStack input, List<ItemStack> ring) {
        // Integer division adds one point for every two charges, for example charge 3 gives 5 + 1
        // = 6.
        return 5 + charge(input) / 2;
    }

    @Override
    public Object getRecipeOutput() {
        return null;
    }
}
