// Plain stand-in of net.minecraft.world.item.enchantment.Enchantment, written from the mod's calls.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final Rarity rarity;

    protected Enchantment(Rarity rarity) { this.rarity = rarity; }

    public Rarity m_44699_() { return rarity; }

    public int m_6586_() { return 1; }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
