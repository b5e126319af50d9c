// Plain stand-in of net.minecraft.world.item.SwordItem, written from the mod's calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(Tier tier, int damage, float speed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = damage + tier.m_6631_();
    }

    public float m_43299_() { return attackDamage; }

    @Override
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute,
            net.minecraft.world.entity.ai.attributes.AttributeModifier> m_7167_(net.minecraft.world.entity.EquipmentSlot slot) {
        // The speed argument is ignored; Minecraft's SwordItem also gives a main-hand attack speed
        // modifier.
        return slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND
                ? com.google.common.collect.ImmutableMultimap.of(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_,
                        new net.minecraft.world.entity.ai.attributes.AttributeModifier("Weapon modifier", attackDamage))
                : com.google.common.collect.ImmutableMultimap.of();
    }
}
