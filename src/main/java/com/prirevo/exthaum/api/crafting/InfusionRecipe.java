package com.prirevo.exthaum.api.crafting;

import com.prirevo.exthaum.data.AspectAmounts;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.util.RecipeMatcher;

/**
 * An infusion: a central item on the matrix pedestal, a ring of component items, an essentia
 * cost and an instability. The player-aware getters let subclasses work out the result and cost
 * from the actual inputs.
 */
public class InfusionRecipe {

    /** Research key; "" when no research is required. */
    public final String research;
    /** An ItemStack, an {label, tag} Object[] pair, or null when a subclass computes it. */
    protected final Object output;
    public final int instability;
    public final AspectAmounts aspects;
    /** The central item; {@link Ingredient#f_43901_} accepts any item. */
    public final Ingredient sourceInput;
    /**
     * A NonNullList, so a null component throws when it is added. getComponents hands out this
     * same list.
     */
    private final NonNullList<Ingredient> components = NonNullList.m_122779_();
    /**
     * The name the recipe is listed and looked up by; set by whoever registers it, "" until then.
     */
    public String group = "";

    public InfusionRecipe(String research, Object output, int instability, AspectAmounts aspects,
                          Ingredient central, Ingredient... components) {
        // A null research key is stored as "", like the arcane recipes.
        this.research = research == null ? "" : research;
        this.output = output;
        this.instability = instability;
        // A null cost becomes an empty one, so getAspects never returns null from this class.
        this.aspects = aspects == null ? new AspectAmounts() : aspects;
        this.sourceInput = central;
        for (Ingredient ing : components) this.components.add(ing);
    }

    public String getGroup() {
        return group;
    }

    public NonNullList<Ingredient> getComponents() {
        return components;
    }

    public boolean matches(List<ItemStack> ring, ItemStack central, Player player) {
        // A null or empty central item never matches.
        if (central == null || central.m_41619_()) return false;
        // The empty ingredient stands for "any central item".
        if (sourceInput != Ingredient.f_43901_ && !sourceInput.test(central)) return false;
        // Every component needs its own ring item, and no ring item may be left over.
        return RecipeMatcher.findMatches(ring, getComponents()) != null;
    }

    public Object getRecipeOutput() {
        return output;
    }

    /**
     * Subclasses override these three to work out the result, cost and instability from the actual
     * inputs. Here they ignore the inputs.
     */
    public Object getRecipeOutput(Player player, ItemStack input, List<ItemStack> ring) {
        return getRecipeOutput();
    }

    public AspectAmounts getAspects(Player player, ItemStack input, List<ItemStack> ring) {
        return aspects;
    }

    public int getInstability(Player player, ItemStack input, List<ItemStack> ring) {
        return instability;
    }
}
