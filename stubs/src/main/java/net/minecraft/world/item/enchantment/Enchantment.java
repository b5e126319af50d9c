// Plain stand-in of net.minecraft.world.item.enchantment.Enchantment, written from the mod's calls.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final Rarity rarity;

    protected Enchantment(Rarity rarity) { this.rarity = rarity; }

    public Rarity m_44699_() { return rarity; }

    /** getDescriptionId */
    public String m_44704_() {
        var id = net.minecraft.core.registries.BuiltInRegistries.f_256876_.m_7981_(this);
        // Minecraft names an unregistered one enchantment.unregistered_sadface.
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
