/*
 * Network message carrying the entity ids of the source and target of a slash effect from server
 * to client. Both ids are written and read in the same order, and handling queues SlashFx.show on
 * the main thread, where it runs only on the client dist.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.client.fx.SlashFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SlashFxMessage {
    private final int sourceId;
    private final int targetId;

    public SlashFxMessage(int sourceId, int targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public int sourceId() {
        return this.sourceId;
    }

    public int targetId() {
        return this.targetId;
    }

    public static void encode(SlashFxMessage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.sourceId);
        buf.m_130130_(msg.targetId);
    }

    /**
     * Java evaluates constructor arguments left to right, so the first read becomes sourceId,
     * matching the order encode writes them.
     */
    public static SlashFxMessage decode(FriendlyByteBuf buf) {
        return new SlashFxMessage(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SlashFxMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers to the main thread, and DistExecutor keeps the client-only SlashFx
        // call from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SlashFx.show(msg.sourceId, msg.targetId)));
        ctx.get().setPacketHandled(true);
    }
}
