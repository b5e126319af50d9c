/*
 * Registers SlashFxMessage on a channel supplied by the caller and keeps that channel for sending.
 * register must run before send, and send does nothing until it has.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SlashFxNetwork {
    private static SimpleChannel channel;
    private static boolean registered;

    private SlashFxNetwork() {
    }

    /**
     * baseId becomes the message's discriminator on the channel. The return value is the number of
     * messages registered here, 1 on the first call and 0 on any repeat, which is logged and
     * ignored.
     */
    public static int register(SimpleChannel ch, int baseId) {
        if (registered) {
            ThaumMod.LOGGER.warn("[THAUM/ARCING] network already registered; ignoring second call");
            return 0;
        } else {
            ch.registerMessage(baseId, SlashFxMessage.class, SlashFxMessage::encode, SlashFxMessage::decode, SlashFxMessage::handle);
            channel = ch;
            registered = true;
            ThaumMod.LOGGER.info("[THAUM/ARCING] slash packet registered at id {}", baseId);
            return 1;
        }
    }

    public static boolean registered() {
        return registered;
    }

    public static void send(Entity source, Entity target) {
        if (registered && channel != null && source != null && target != null) {
            // TRACKING_ENTITY_AND_SELF delivers to every player tracking the source, plus the
            // source itself when it is a player; both entities are sent by numeric id.
            channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source), new SlashFxMessage(source.m_19879_(), target.m_19879_()));
        }
    }
}
