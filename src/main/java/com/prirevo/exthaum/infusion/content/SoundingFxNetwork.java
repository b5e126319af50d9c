package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the sounding fx packet on a channel handed in from outside and sends it to players.
 * Until {@link #register} has been called, {@link #sendTo} does nothing.
 */
public final class SoundingFxNetwork {

    private static SimpleChannel channel;
    private static boolean registered;

    private SoundingFxNetwork() {}

    /**
     * Registers the fx message on the given channel at the given id. A second call logs a
     * warning and registers nothing, returning 0; otherwise returns 1.
     */
    public static int register(SimpleChannel ch, int baseId) {
        if (registered) {
            ThaumMod.LOGGER.warn("[THAUM/SOUNDING] network already registered; ignoring second call");
            return 0;
        }
        ch.registerMessage(baseId, SoundingFxMessage.class,
                SoundingFxMessage::encode, SoundingFxMessage::decode, SoundingFxMessage::handle);
        // Stored only after registerMessage returns, so a throwing registration leaves sendTo
        // inert.
        channel = ch;
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/SOUNDING] fx packet registered at id {}", baseId);
        return 1;
    }

    public static boolean registered() { return registered; }

    public static void sendTo(ServerPlayer player, SoundingFxMessage msg) {
        // A null player is dropped quietly, not raised.
        if (!registered || channel == null || player == null) return; // unwired → silent no-op
        channel.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
