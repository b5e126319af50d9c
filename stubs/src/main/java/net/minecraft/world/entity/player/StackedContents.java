// Plain stand-in of net.minecraft.world.entity.player.StackedContents, written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** How many of each item a container holds, for recipe lookups. */
public class StackedContents {
    public final Map<Item, Integer> counts = new LinkedHashMap<>();

    /** accountSimpleStack: counts a plain (tagless) stack. */
    public void m_36466_(ItemStack stack) {
        if (!stack.m_41619_() && !stack.m_41782_()) counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
    }
}
