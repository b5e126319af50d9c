/*
 * Static checks for seal item filters. matches tests a stack against filter slots in whitelist or
 * blacklist mode, handing each comparison to sameItem under an InvFilter mode. isMissingContent
 * spots a saved slot whose stack loaded empty.
 */
package com.prirevo.exthaum.golemancy.seals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemFilter {
    private ItemFilter() {}

    public record InvFilter(boolean ignoreDamage, boolean ignoreNbt, boolean useTags, boolean useMod) {
        public static final InvFilter STRICT = new InvFilter(false, false, false, false);
    }

    /**
     * Empty filter slots are skipped. A whitelist returns true on its first match and a blacklist
     * returns false on its first match; an empty or zero-count stack is rejected in either mode.
     */
    public static boolean matches(List<ItemStack> filterSlots, boolean blacklist, ItemStack stack, InvFilter mode) {
        if (stack == null || stack.m_41619_() || stack.m_41613_() <= 0) return false;
        boolean allow = false;
        boolean allEmpty = true;
        for (ItemStack fs : filterSlots) {
            if (fs == null || fs.m_41619_()) continue;
            allEmpty = false;
            boolean same = sameItem(fs, stack, mode);
            if (blacklist) {
                if (same) return false;
                allow = true;
            } else {
                if (same) return true;
            }
        }
        // Reached only with no match: a whitelist rejects, even when every slot is empty, and a
        // blacklist accepts.
        return blacklist && (allow || allEmpty);
    }

    public static boolean sameItem(ItemStack a, ItemStack b, InvFilter m) {
        if (a == null || b == null) return a == b;
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        // A mod comparison outranks tags, and both skip the item, damage and NBT checks below;
        // under tags one shared tag is enough, so an item with no tags never matches.
        if (m.useMod()) return modIdOf(a).equals(modIdOf(b));
        if (m.useTags()) {
            for (TagKey<Item> k : a.m_204131_().toList()) {
                if (b.m_204117_(k)) return true;
            }
            return false;
        }
        if (a.m_41720_() != b.m_41720_()) return false;
        // Damage values are compared only when both stacks are damageable.
        if (!m.ignoreDamage() && a.m_41763_() && b.m_41763_() && a.m_41773_() != b.m_41773_()) return false;
        if (!m.ignoreNbt() && !ItemStack.m_150942_(a, b)) return false;
        return true;
    }

    private static String modIdOf(ItemStack s) {
        ResourceLocation loc = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_());
        return loc == null ? "" : loc.m_135827_();
    }

    /**
     * True when the saved slot recorded a positive Count yet the loaded stack is empty; a null tag
     * gives false.
     */
    public static boolean isMissingContent(CompoundTag slotTag, ItemStack loaded) {
        if (slotTag == null) return false;
        return loaded.m_41619_() && slotTag.m_128441_("Count") && slotTag.m_128445_("Count") > 0;
    }
}
