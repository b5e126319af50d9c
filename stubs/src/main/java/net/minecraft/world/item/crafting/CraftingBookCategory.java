// Plain stand-in of net.minecraft.world.item.crafting.CraftingBookCategory, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.util.StringRepresentable;

/** The recipe-book tab a crafting recipe shows under; read from a recipe's "category". */
public enum CraftingBookCategory implements StringRepresentable {
    BUILDING("building"),
    REDSTONE("redstone"),
    EQUIPMENT("equipment"),
    MISC("misc");

    private final String name;

    CraftingBookCategory(String name) { this.name = name; }

    @Override public String m_7912_() { return name; }

    /** The category a recipe's JSON names, MISC when absent or unknown. */
    public static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.name.equals(name)) return c;
        return MISC;
    }
}
