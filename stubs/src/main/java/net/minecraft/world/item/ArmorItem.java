// Plain stand-in of net.minecraft.world.item.ArmorItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    protected final Type f_265916_;
    private final int defense;
    protected final ArmorMaterial f_40377_;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.f_40377_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
    }

    public int m_40404_() { return defense; }

    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }

    public Type m_266204_() { return f_265916_; }

    /** use: puts the armour on, and the piece worn before goes into the hand. */
    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack worn = player.m_6844_(m_40402_());
        // Unlike Minecraft, this swaps even when the worn piece has Curse of Binding or matches
        // the held one, and plays no sound.
        player.m_8061_(m_40402_(), player.m_21120_(hand).m_41777_());
        return net.minecraft.world.InteractionResultHolder.m_19090_(worn.m_41777_());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }
}
