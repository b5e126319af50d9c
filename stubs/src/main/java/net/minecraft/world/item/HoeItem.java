// Plain stand-in of net.minecraft.world.item.HoeItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/** Mines the blocks of minecraft:mineable/hoe. */
public class HoeItem extends DiggerItem {
    /**
     * No tilling on use, unlike vanilla.
     */
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144281_, properties);
    }
}
