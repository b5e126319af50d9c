// Plain stand-in of net.minecraft.world.item.ElytraItem, written from the mod's calls.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    /**
     * No equipping on use here, unlike vanilla.
     */
    public ElytraItem(Item.Properties properties) { super(properties); }
}
