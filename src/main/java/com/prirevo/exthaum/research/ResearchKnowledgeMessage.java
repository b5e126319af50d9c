package com.prirevo.exthaum.research;

import com.prirevo.exthaum.client.ResearchClientKnowledge;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client sync of one player's research state: the whole {@link PlayerKnowledge}
 * compound, handed to {@code ResearchClientKnowledge} on the client.
 */
public final class ResearchKnowledgeMessage {

    /**
     * Held as given; the handler passes this same compound to the client store.
     */
    private final CompoundTag knowledge;

    public ResearchKnowledgeMessage(CompoundTag knowledge) {
        this.knowledge = knowledge;
    }

    public CompoundTag knowledge() { return knowledge; }

    /**
     * Encode and decode must stay mirror images, since the compound is the message's only field.
     */
    public static void encode(ResearchKnowledgeMessage msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.knowledge);
    }

    public static ResearchKnowledgeMessage decode(FriendlyByteBuf buf) {
        return new ResearchKnowledgeMessage(buf.m_130260_());
    }

    public static void handle(ResearchKnowledgeMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // As ResearchSyncMessage: applied on the main thread, and only on the client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ResearchClientKnowledge.apply(msg.knowledge)));
        // Marked handled at once; the client work runs later, on the queued task.
        ctx.get().setPacketHandled(true);
    }
}
