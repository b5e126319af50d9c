// Plain stand-in of net.minecraft.world.entity.ai.attributes.AttributeModifier, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** An amount added to an attribute (e.g. a held tool's attack damage). */
public class AttributeModifier {
    private final String name;
    private final double amount;

    public AttributeModifier(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public double m_22218_() { return amount; }

    @Override public String toString() { return name + "=" + amount; }
}
