/*
 * A custom crafting recipe whose match ignores slot positions. matches scans every slot and allows
 * exactly one bowl, one flint, one redstone and three crystal essences with distinct aspect tags,
 * rejecting any other item. assemble always returns one Salis Mundus. The overrides at the end
 * forward to these two methods, casting the generic container to a crafting container.
 */
package com.prirevo.exthaum.start;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.infusion.content.InfusionMaterialItems;
import com.prirevo.exthaum.item.CrystalEssenceItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafts a Salis Mundus ({@link com.prirevo.exthaum.infusion.content.InfusionMaterialItems#SALIS_MUNDUS})
 * from one bowl, one flint, one redstone and three crystal essences of
 * different aspects, with nothing else in the grid.
 */
public class SalisMundusRecipe extends CustomRecipe {

    public SalisMundusRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer inv, Level level) {
        boolean bowl = false;
        boolean flint = false;
        boolean redstone = false;
        // Holds the aspect tags seen so far; because duplicates are refused, its size is also the
        // essence count.
        List<String> primalEssences = new ArrayList<>();

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_41720_() == Items.f_42399_) { // bowl
                // A second bowl fails the match at once, since each plain ingredient must appear
                // exactly once.
                if (bowl) return false;
                bowl = true;
            } else if (stack.m_41720_() == Items.f_42484_) { // flint
                if (flint) return false;
                flint = true;
            } else if (stack.m_41720_() == Items.f_42451_) { // redstone
                if (redstone) return false;
                redstone = true;
            } else if (stack.m_41720_() instanceof CrystalEssenceItem crystal) {
                Aspect aspect = crystal.aspectOf(stack);
                // An essence whose aspect cannot be read fails the match.
                if (aspect == null) return false;
                String tag = aspect.tag();
                // No duplicate aspects, and at most three essences.
                if (primalEssences.contains(tag) || primalEssences.size() >= 3) return false;
                primalEssences.add(tag);
            } else {
                // Any other non-empty item fails the match.
                return false;
            }
        }
        // Empty slots were skipped, so only the counts matter, not where the items sit.
        return bowl && redstone && flint && primalEssences.size() == 3;
    }

    public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
        return new ItemStack(InfusionMaterialItems.SALIS_MUNDUS.get());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The grid needs at least six slots for the six ingredients: 3x3 = 9 and 2x3 = 6 pass,
        // while 2x2 = 4 fails.
        return width * height >= 6;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return StartContent.SALIS_MUNDUS_RECIPE.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
