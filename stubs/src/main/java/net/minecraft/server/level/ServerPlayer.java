// Plain stand-in of net.minecraft.server.level.ServerPlayer, written from the mod's calls.
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The server's player; its chat and action-bar lines go to standard output. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer server() { return server; }

    /** Dies: respawns at once at the world spawn with full health. */
    @Override
    public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        super.m_6667_(source);
        m_21153_(m_21233_());
        // Minecraft respawns only when the client asks, and then builds a new player object.
        m_6034_(0.5, 64.0, 0.5);
        System.out.println("[chat] " + m_7755_().getString() + " respawned");
        // The respawned player is this one again: Forge's clone, then respawn.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, this, true));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(this));
    }

    /** gameMode: how this player breaks blocks. */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    private final net.minecraft.stats.ServerStatsCounter stats = new net.minecraft.stats.ServerStatsCounter();

    /** getStats */
    public net.minecraft.stats.ServerStatsCounter m_8951_() { return stats; }

    private double walkedCm;

    /** aiStep; a step on the ground, not sneaking, counts toward the walk statistic in whole centimetres. */
    @Override
    public void m_8107_() {
        double x = m_20185_(), z = m_20189_();
        super.m_8107_();
        if (m_20096_() && !m_6144_()) walkedCm += Math.sqrt((m_20185_() - x) * (m_20185_() - x) + (m_20189_() - z) * (m_20189_() - z)) * 100.0;
        int cm = (int) walkedCm;
        if (cm > 0) stats.increment(net.minecraft.stats.Stats.f_12988_, net.minecraft.stats.Stats.f_12994_, cm);
        walkedCm -= cm;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        int id = ++menuCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // The open menu is replaced without being closed, unlike Minecraft, which closes it first.
        f_36096_ = menu;
        System.out.println("[menu] opened " + provider.m_5446_().getString());
        // the open-screen packet: the client opens the screen registered for the menu's type
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc != null && menu.hasType()) net.minecraft.client.gui.screens.MenuScreens.m_96201_(menu.m_6772_(), mc, id, provider.m_5446_());
        return OptionalInt.of(id);
    }
}
