/*
 * Checks ShapedArcaneRecipe matching on a fifteen-slot crafting container. A three-by-three shaped
 * recipe supplies the grid part, and an AspectAmounts of one per primal supplies the crystal part.
 * recipe() and bench() build fresh objects for every assertion, so no state carries between tests.
 * The failing cases each break one part while keeping the other intact: they remove a crystal,
 * swap in a wrong aspect, or empty the grid centre.
 */
package com.prirevo.exthaum.api.crafting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.item.CrystalEssenceItem;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.junit.jupiter.api.Test;

/** Arcane matching: the grid through the wrapped shaped recipe, and one crystal slot per required aspect. */
class ArcaneRecipeTest {

    static final Item CRYSTAL = new CrystalEssenceItem(new Item.Properties());
    static final List<Aspect> PRIMALS = List.of(Aspects.AIR, Aspects.EARTH, Aspects.WATER, Aspects.FIRE, Aspects.ORDER, Aspects.ENTROPY);

    /** Four gold around a glass pane, one crystal of each primal. */
    static ShapedArcaneRecipe recipe() {
        Ingredient g = Ingredient.m_43929_(Items.f_42417_), p = Ingredient.m_43929_(Items.f_42027_), e = Ingredient.f_43901_;
        // Ten ingredients are listed for nine cells. The nine after the leading e read row by row
        // as e g e, g p g, e g e, which puts g on the four edges and p in the middle.
        ShapedRecipe shaped = new ShapedRecipe(new ResourceLocation("exthaumtest", "meter"), "", CraftingBookCategory.MISC, 3, 3,
                NonNullList.m_122783_(e, e, g, e, g, p, g, e, g, e), new ItemStack(Items.f_42398_));
        AspectAmounts crystals = new AspectAmounts();
        // Each primal is added once, so the requirement is six distinct aspects at amount 1.
        for (Aspect a : PRIMALS) crystals.add(a, 1);
        // The same shaped recipe is handed over as the grid requirement, and the AspectAmounts
        // built above as the crystal requirement.
        return new ShapedArcaneRecipe(shaped.m_6423_(), "FIRSTSTEPS", 20, crystals, shaped);
    }

    /**
     * The test reads indices 0 to 8 as the grid in rows of three, so 1, 3, 5 and 7 surround the
     * centre at 4. Crystals fill index 9 onward in list order, so five crystals leave index 14
     * empty.
     */
    static TransientCraftingContainer bench(List<Aspect> crystals) {
        // The container needs a menu. This one has no type and id -1, and its two overrides return
        // an empty stack and true.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, -1) {
            public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; }
            public boolean m_6875_(Player p) { return true; }
        };
        TransientCraftingContainer c = new TransientCraftingContainer(menu, 5, 3);
        for (int i : new int[]{1, 3, 5, 7}) c.m_6836_(i, new ItemStack(Items.f_42417_));
        c.m_6836_(4, new ItemStack(Items.f_42027_));
        for (int i = 0; i < crystals.size(); i++) c.m_6836_(9 + i, CrystalEssenceItem.make(CRYSTAL, crystals.get(i), 1));
        return c;
    }

    @Test
    void theGridAndOneCrystalOfEachPrimalMatch() {
        // Both calls pass a null level. The second checks that the assembled stack is the wrapped
        // recipe's output item.
        assertTrue(recipe().matches(bench(PRIMALS), null));
        assertTrue(recipe().assemble(bench(PRIMALS), null).m_150930_(Items.f_42398_));
    }

    @Test
    void withoutAnyOneCrystalTheRecipeDoesNotMatch() {
        for (Aspect missing : PRIMALS) {
            // The loop runs six times, and each pass drops a different primal, leaving five
            // crystals.
            List<Aspect> five = PRIMALS.stream().filter(a -> a != missing).toList();
            assertFalse(recipe().matches(bench(five), null), "matched without " + missing.tag());
        }
    }

    @Test
    void aCrystalOfTheWrongAspectDoesNotStandInForAMissingOne() {
        // ENTROPY becomes AIR, so there are still six crystals, but two of them are AIR and none
        // is ENTROPY.
        List<Aspect> swapped = PRIMALS.stream().map(a -> a == Aspects.ENTROPY ? Aspects.AIR : a).toList();
        assertFalse(recipe().matches(bench(swapped), null));
    }

    @Test
    void theGridStillHasToMatch() {
        TransientCraftingContainer c = bench(PRIMALS);
        // Only the centre cell is changed, and all six crystals stay, so the grid alone must cause
        // the refusal.
        c.m_6836_(4, ItemStack.f_41583_);
        assertFalse(recipe().matches(c, null));
    }
}
