// Plain stand-in of net.minecraftforge.network.simple.SimpleChannel, written from the mod's calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by id and class. Sending encodes the message to bytes, decodes it on the other side
 * (the same process) and runs its handler there.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final Map<Integer, Codec<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        Codec<M> c = new Codec<>(id, encoder, decoder, handler);
        byClass.put(type, c);
        byId.put(id, c);
    }

    public int messageCount() { return byId.size(); }

    /** Only the client's own player has a client: a message to any other player reaches none. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        net.minecraft.client.player.LocalPlayer client = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        for (ServerPlayer p : target.players()) {
            if (client != null && p.m_20148_().equals(client.m_20148_())) deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public <M> void sendToServer(M message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, SERVER_SIDE_PLAYER.get()));
    }

    /** The player whose client sends to the server; the stand-in game sets it. */
    public static Supplier<ServerPlayer> SERVER_SIDE_PLAYER = () -> null;

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context ctx) {
        Codec<M> c = (Codec<M>) byClass.get(message.getClass());
        if (c == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(c.id);
        c.encoder.accept(message, buf);
        Codec<M> other = (Codec<M>) byId.get(buf.m_130242_());
        M decoded = other.decoder.apply(buf);
        // The handler runs inside the sender's call; Forge runs it later on the receiving side's
        // network thread.
        other.handler.accept(decoded, () -> ctx);
    }

    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
}
