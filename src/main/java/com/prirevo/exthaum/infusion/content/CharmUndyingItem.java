package com.prirevo.exthaum.infusion.content;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** A charm that takes runic charge ({@link RunicAugmentRecipe}). */
public class CharmUndyingItem extends Item {
    public CharmUndyingItem() {
        // No behaviour of its own; the runic augment recipe gives it charge.
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }
}
