// Plain stand-in of net.minecraftforge.event.entity.player.EntityItemPickupEvent, written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/** A player touches an item entity it is about to pick up. */
public class EntityItemPickupEvent extends PlayerEvent {
    /**
     * Not cancelable here, unlike Forge's.
     */
    private final ItemEntity item;

    public EntityItemPickupEvent(Player player, ItemEntity item) {
        super(player);
        this.item = item;
    }

    public ItemEntity getItem() { return item; }
}
