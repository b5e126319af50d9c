/*
 * Reads and writes an AspectAmounts bag on each ItemStack, with a flag saying whether contained
 * aspects are ignored.
 */
package com.prirevo.exthaum.api.aspects;

import com.prirevo.exthaum.data.AspectAmounts;

import net.minecraft.world.item.ItemStack;

public interface IEssentiaContainerItem {
    AspectAmounts getAspects(ItemStack stack);
    void setAspects(ItemStack stack, AspectAmounts aspects);
    boolean ignoreContainedAspects();
}
