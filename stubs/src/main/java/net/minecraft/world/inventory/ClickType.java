// Plain stand-in of net.minecraft.world.inventory.ClickType, written from the mod's calls.
package net.minecraft.world.inventory;

/** How a slot was clicked. */
public enum ClickType {
    /**
     * Two kinds only; vanilla also has SWAP, CLONE, THROW and more.
     */
    PICKUP,
    QUICK_MOVE
}
