// Plain stand-in of net.minecraftforge.event.entity.player.PlayerWakeUpEvent, written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** A sleeping player wakes up. */
public class PlayerWakeUpEvent extends PlayerEvent {
    public PlayerWakeUpEvent(Player player) { super(player); }
}
