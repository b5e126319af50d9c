// Plain stand-in of net.minecraft.world.item.ShovelItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/** Mines the blocks of minecraft:mineable/shovel. */
public class ShovelItem extends DiggerItem {
    /**
     * Unlike vanilla, no path-making.
     */
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144283_, properties);
    }
}
