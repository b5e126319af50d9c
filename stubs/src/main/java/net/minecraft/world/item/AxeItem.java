// Plain stand-in of net.minecraft.world.item.AxeItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/** Mines the blocks of minecraft:mineable/axe. */
public class AxeItem extends DiggerItem {
    /**
     * No log stripping on use, unlike vanilla.
     */
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144280_, properties);
    }
}
