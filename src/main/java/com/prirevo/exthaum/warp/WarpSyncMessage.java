package com.prirevo.exthaum.warp;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client snapshot of a player's warp counters: four ints,
 * handed to {@link WarpClientState#accept} on the client.
 */
public final class WarpSyncMessage {

    public final int temporary;
    public final int normal;
    public final int permanent;
    public final int counter;

    public WarpSyncMessage(int temporary, int normal, int permanent, int counter) {
        this.temporary = temporary;
        this.normal = normal;
        this.permanent = permanent;
        this.counter = counter;
    }

    /** Convenience: sticky = permanent + normal. */
    public int sticky() { return this.permanent + this.normal; }

    /** Convenience: total = temporary + normal + permanent. */
    public int total() { return this.temporary + this.normal + this.permanent; }

    /**
     * The field order here must match decode exactly, because the reader takes the four values
     * back by position.
     */
    public static void encode(WarpSyncMessage msg, FriendlyByteBuf buf) {
        // One VarInt per field.
        buf.m_130130_(msg.temporary);
        buf.m_130130_(msg.normal);
        buf.m_130130_(msg.permanent);
        buf.m_130130_(msg.counter);
    }

    /**
     * Arguments are evaluated left to right, so the reads fill temporary, normal, permanent,
     * counter in write order.
     */
    public static WarpSyncMessage decode(FriendlyByteBuf buf) {
        return new WarpSyncMessage(
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_());
    }

    /**
     * Marking the packet handled happens at once, while WarpClientState.accept runs later on the
     * main thread.
     */
    public static void handle(WarpSyncMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // Enqueue so the handler runs on the main thread rather than
        // the network thread.
        ctx.get().enqueueWork(() -> WarpClientState.accept(msg));
        ctx.get().setPacketHandled(true);
    }
}
