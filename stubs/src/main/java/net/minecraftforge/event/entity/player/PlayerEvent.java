// Plain stand-in of net.minecraftforge.event.entity.player.PlayerEvent, written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's PlayerEvent, which extends LivingEvent, this one extends Event directly, so these
 * events are not instances of Forge's living or entity event types.
 */
public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(Player player) { this.player = player; }

    public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }

    /** A new player entity replaces the old one (death, or the return from the End). */
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;

        public Clone(Player player, Player original, boolean wasDeath) {
            super(player);
            this.original = original;
            this.wasDeath = wasDeath;
        }

        public Player getOriginal() { return original; }

        public boolean isWasDeath() { return wasDeath; }
    }

    /**
     * Unlike Forge's, this event has no isEndConquered flag.
     */
    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Player player) { super(player); }
    }

    /**
     * Unlike Forge's, this event has no getFrom and getTo dimensions.
     */
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(Player player) { super(player); }
    }

    /** A player took an item out of a crafting result. */
    public static class ItemCraftedEvent extends PlayerEvent {
        private final net.minecraft.world.item.ItemStack crafting;
        private final net.minecraft.world.Container inventory;

        public ItemCraftedEvent(Player player, net.minecraft.world.item.ItemStack crafting, net.minecraft.world.Container inventory) {
            super(player);
            this.crafting = crafting;
            this.inventory = inventory;
        }

        public net.minecraft.world.item.ItemStack getCrafting() { return crafting; }

        public net.minecraft.world.Container getInventory() { return inventory; }
    }

    /** A player picked up an item entity; the stack is what went into the inventory. */
    public static class ItemPickupEvent extends PlayerEvent {
        private final net.minecraft.world.entity.item.ItemEntity originalEntity;
        private final net.minecraft.world.item.ItemStack stack;

        public ItemPickupEvent(Player player, net.minecraft.world.entity.item.ItemEntity entity, net.minecraft.world.item.ItemStack stack) {
            super(player);
            this.originalEntity = entity;
            this.stack = stack;
        }

        public net.minecraft.world.entity.item.ItemEntity getOriginalEntity() { return originalEntity; }

        public net.minecraft.world.item.ItemStack getStack() { return stack; }
    }
}
