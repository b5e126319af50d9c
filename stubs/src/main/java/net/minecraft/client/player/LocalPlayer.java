// Plain stand-in of net.minecraft.client.player.LocalPlayer, written from the mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The client's own player: its own copy of what the server syncs (persistent data, held items). */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Printed here; Minecraft shows it in chat.
        System.out.println((actionBar ? "[client action bar] " : "[client chat] ") + message.getString());
    }
}
