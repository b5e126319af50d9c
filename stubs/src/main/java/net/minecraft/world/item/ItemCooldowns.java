// Plain stand-in of net.minecraft.world.item.ItemCooldowns, written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/** A player's item cooldowns: until which game tick each item is cooling down. */
public class ItemCooldowns {
    private final Player player;
    private final Map<Item, Long> until = new HashMap<>();

    public ItemCooldowns(Player player) { this.player = player; }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        // Compares level game time here; vanilla counts its own ticks, advanced by tick().
        return player.m_9236_().m_46467_() < until.getOrDefault(item, Long.MIN_VALUE);
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        until.put(item, player.m_9236_().m_46467_() + ticks);
    }
}
