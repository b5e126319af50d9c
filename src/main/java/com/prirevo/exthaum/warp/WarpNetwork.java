package com.prirevo.exthaum.warp;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Channel registration for the warp sync packet, and the
 * {@link #syncTo} entry point that pushes a player's warp snapshot to
 * their client via {@link WarpSyncMessage}.
 *
 * <p>All channel access is gated on {@link #registered}, so
 * {@link #syncTo} is a no-op until {@link #register} has run.</p>
 */
public final class WarpNetwork {

    /**
     * Set only by register; stays null until then, so syncTo checks both it and the registered
     * flag.
     */
    private static SimpleChannel channel;
    private static boolean registered;

    private WarpNetwork() {}

    /**
     * Registers the warp sync packet on the given channel at the given
     * id. Idempotent — a second call is a no-op. Returns the number of
     * messages actually registered (1 on success, 0 on re-call).
     */
    public static int register(SimpleChannel ch, int baseId) {
        // A second registerMessage on the same channel would try to claim the id again, so the
        // repeat call returns early with 0.
        if (registered) {
            ThaumMod.LOGGER.warn("[THAUM/WARP] network already registered; ignoring second call");
            return 0;
        }
        ch.registerMessage(baseId,
                WarpSyncMessage.class,
                WarpSyncMessage::encode,
                WarpSyncMessage::decode,
                WarpSyncMessage::handle);
        // The channel and flag are set only after registerMessage returns, so a throw there leaves
        // the class unregistered.
        channel = ch;
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/WARP] sync packet registered at id {}", baseId);
        return 1;
    }

    public static boolean registered() {
        return registered;
    }

    /**
     * Pushes the player's current warp state to their client.
     *
     * <p>No-op for players that are not {@link ServerPlayer} instances
     * and when the packet has not been registered.</p>
     */
    public static void syncTo(Player player) {
        if (!registered || channel == null) return;
        if (!(player instanceof ServerPlayer sp)) return;
        // The snapshot is read by index in the order temporary, normal, permanent, counter, so it
        // must hold at least four ints.
        int[] s = WarpData.snapshot(player);
        // PLAYER targets only this player's connection, so no other client receives this warp
        // state.
        channel.send(PacketDistributor.PLAYER.with(() -> sp),
                new WarpSyncMessage(s[0], s[1], s[2], s[3]));
    }
}
