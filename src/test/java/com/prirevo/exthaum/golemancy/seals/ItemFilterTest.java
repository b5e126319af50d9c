/*
 * Checks the static item-filter helpers. matches tests a stack against a list used as a whitelist
 * or a blacklist, and sameItem compares two stacks under a comparison mode. STRICT is the mode
 * used where none other is named.
 */
package com.prirevo.exthaum.golemancy.seals;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemFilterTest {

    static final ItemFilter.InvFilter STRICT = ItemFilter.InvFilter.STRICT;
    final ItemStack stick = new ItemStack(Items.f_42398_);
    final ItemStack flint = new ItemStack(Items.f_42484_);

    @Test
    void aWhitelistPassesOnlyWhatItHolds() {
        List<ItemStack> f = List.of(ItemStack.f_41583_, new ItemStack(Items.f_42398_, 5));
        // Empty slots in the list are skipped and the count of 5 is ignored, so a single stick
        // matches.
        assertTrue(ItemFilter.matches(f, false, stick, STRICT));
        assertFalse(ItemFilter.matches(f, false, flint, STRICT));
        // A list holding only empty stacks lets nothing through as a whitelist.
        assertFalse(ItemFilter.matches(List.of(ItemStack.f_41583_), false, stick, STRICT));
    }

    @Test
    void aBlacklistPassesAllButWhatItHolds() {
        List<ItemStack> f = List.of(new ItemStack(Items.f_42398_));
        assertFalse(ItemFilter.matches(f, true, stick, STRICT));
        assertTrue(ItemFilter.matches(f, true, flint, STRICT));
        // The same empty-only list lets everything through as a blacklist.
        assertTrue(ItemFilter.matches(List.of(ItemStack.f_41583_), true, flint, STRICT));
        // An empty stack fails even an empty blacklist.
        assertFalse(ItemFilter.matches(List.of(), true, ItemStack.f_41583_, STRICT));
    }

    @Test
    void nbtCountsUnlessIgnoredAndTheModModeComparesNamespaces() {
        ItemStack named = new ItemStack(Items.f_42398_);
        named.m_41784_().m_128365_("display", new CompoundTag());
        named.m_41784_().m_128359_("x", "y");
        // STRICT compares tags, so the extra entries make the two sticks differ.
        assertFalse(ItemFilter.sameItem(stick, named, STRICT));
        // With only the second flag set, the tag is ignored.
        assertTrue(ItemFilter.sameItem(stick, named, new ItemFilter.InvFilter(false, true, false, false)));
        // With only the fourth flag set, stick and flint match because they share a namespace.
        assertTrue(ItemFilter.sameItem(stick, flint, new ItemFilter.InvFilter(false, false, false, true)));
    }
}
