package com.prirevo.exthaum.infusion.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * The infusion enchantments. Each names the research that unlocks it, the kinds of item it goes
 * on ("weapon", "axe", "pickaxe", "shovel", "armor" or an armour slot, "all") and its top level.
 * They are stored on the stack as a list under {@link #TAG}, one {id, lvl} entry each.
 */
public enum InfusionEnchantment {
    /**
     * Stored on stacks by ordinal, so reordering or inserting constants changes what existing
     * stacks hold; new ones belong at the end.
     */
    COLLECTOR("INFUSIONENCHANTMENT", Set.of("axe", "pickaxe", "shovel", "weapon"), 1),
    DESTRUCTIVE("INFUSIONENCHANTMENT", Set.of("axe", "pickaxe", "shovel"), 1),
    BURROWING("INFUSIONENCHANTMENT", Set.of("axe", "pickaxe"), 1),
    SOUNDING("INFUSIONENCHANTMENT", Set.of("pickaxe"), 4),
    ESSENCE("INFUSIONENCHANTMENT", Set.of("weapon"), 5),
    ARCING("INFUSIONENCHANTMENT", Set.of("weapon"), 4),
    REFINING("INFUSIONENCHANTMENT", Set.of("pickaxe"), 4);

    public static final String TAG = "infench";

    public final String research;
    public final Set<String> toolClasses;
    public final int maxLevel;

    InfusionEnchantment(String research, Set<String> toolClasses, int maxLevel) {
        this.research = research;
        this.toolClasses = toolClasses;
        this.maxLevel = maxLevel;
    }

    /** The infusion enchantments on the stack, in the order they were added. */
    public static List<InfusionEnchantment> on(ItemStack stack) {
        List<InfusionEnchantment> out = new ArrayList<>();
        ListTag list = list(stack);
        for (int i = 0; i < list.size(); i++) {
            int id = list.m_128728_(i).m_128451_("id");
            // Ids outside the enum are skipped rather than thrown on.
            if (id >= 0 && id < values().length) out.add(values()[id]);
        }
        return out;
    }

    /** The level of {@code ench} on the stack, 0 when absent. */
    public static int level(ItemStack stack, InfusionEnchantment ench) {
        ListTag list = list(stack);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            // The first matching entry wins; add never creates a second entry for the same
            // enchantment.
            if (e.m_128451_("id") == ench.ordinal()) return e.m_128451_("lvl");
        }
        return 0;
    }

    /** Puts {@code ench} on the stack at {@code level}, replacing the level it had. */
    public static void add(ItemStack stack, InfusionEnchantment ench, int level) {
        ListTag list = list(stack);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            // No check against maxLevel or toolClasses is made here.
            if (e.m_128451_("id") == ench.ordinal()) { e.m_128405_("lvl", level); return; }
        }
        CompoundTag e = new CompoundTag();
        e.m_128405_("id", ench.ordinal());
        e.m_128405_("lvl", level);
        list.add(e);
        // Put back under TAG because when list(stack) made a fresh empty list it is not yet on the
        // stack.
        stack.m_41784_().m_128365_(TAG, list);
    }

    private static ListTag list(ItemStack stack) {
        // A null stack or one without a tag reads as an empty list, so on() gives an empty list
        // and level() gives 0.
        if (stack == null || stack.m_41783_() == null) return new ListTag();
        return stack.m_41783_().m_128437_(TAG, 10);
    }
}
