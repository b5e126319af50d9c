// Plain stand-in of net.minecraft.server.players.PlayerList, written from the mod's calls.
package net.minecraft.server.players;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's logged-in players. */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return server.players(); }

    /** getPlayerByName, ignoring case. */
    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : server.players()) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
}
