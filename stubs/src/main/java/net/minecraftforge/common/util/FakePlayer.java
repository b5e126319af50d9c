// Plain stand-in of net.minecraftforge.common.util.FakePlayer, written from the mod's calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player with no client: it is not in the level's player list and hears no chat. */
public class FakePlayer extends ServerPlayer {
    /**
     * Still ticks and takes damage, unlike Forge's fake player.
     */
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {}
}
