// Plain stand-in of net.minecraft.server.level.ServerBossEvent, written from the mod's calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * A boss bar the server shows to its players; what the client would draw goes to standard
 * output: the bar when it is shown or hidden, and its fill when the whole percent changes.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private int shownPercent = -1;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(progress);
        int pct = Math.round(progress * 100.0F);
        // Prints only when the rounded percent changes, unlike Minecraft, which updates players
        // whenever the progress value changes.
        if (pct != shownPercent && !players.isEmpty()) System.out.println("[boss bar] " + f_18840_.getString() + " " + pct + "%");
        shownPercent = pct;
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) System.out.println("[boss bar] " + f_18840_.getString() + " shown to " + player.m_7755_().getString()
                + " (" + f_18842_.name().toLowerCase() + ", " + Math.round(f_146638_ * 100.0F) + "%)");
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) System.out.println("[boss bar] " + f_18840_.getString() + " hidden from " + player.m_7755_().getString());
    }

}
