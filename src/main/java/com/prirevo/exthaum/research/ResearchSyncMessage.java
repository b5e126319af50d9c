/*
 * Carries every research category id and every research node from server to client in one message.
 * snapshot copies the loader's current data into lists. encode writes each list as a count
 * followed by its elements, with each node's fields in a fixed order and its three string lists as
 * count-prefixed runs. decode reads them back in exactly that order, so the two methods must
 * change together. handle defers the work and passes the message to the client cache only on the
 * client.
 */
package com.prirevo.exthaum.research;

import com.prirevo.exthaum.client.ResearchClientCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client bulk sync of the full thaum data set.
 *
 * <p>One payload carries every category and every research, taken from the
 * data currently loaded by {@link ResearchLoader}.
 *
 * <p>On the client the decoded payload is handed to {@code ResearchClientCache}.
 */
public final class ResearchSyncMessage {

    /** A research with string references, as the client needs it. */
    public record Node(
        String key, String name, String category,
        int column, int row,
        List<String> icons, List<String> parents, List<String> meta) {}

    /**
     * Both lists are stored as passed, not copied, and the accessors below return read-only views
     * over them, so later changes to the caller's lists show through.
     */
    private final List<String> categories;
    private final List<Node> nodes;

    public ResearchSyncMessage(List<String> categories, List<Node> nodes) {
        this.categories = categories;
        this.nodes = nodes;
    }

    public List<String> categories() { return Collections.unmodifiableList(categories); }
    public List<Node> nodes() { return Collections.unmodifiableList(nodes); }

    /** Builds the payload from the currently loaded datapack data. */
    public static ResearchSyncMessage snapshot() {
        List<String> cats = new ArrayList<>();
        for (ResearchCategory c : ResearchLoader.categories()) {
            cats.add(c.id());
        }
        List<Node> ns = new ArrayList<>();
        for (ResearchEntry e : ResearchLoader.entries()) {
            // The node shares the entry's icons, parents and meta lists rather than copying them.
            ns.add(new Node(e.key, e.name, e.category,
                e.column, e.row, e.icons, e.parents, e.meta));
        }
        return new ResearchSyncMessage(cats, ns);
    }

    public static void encode(ResearchSyncMessage msg, FriendlyByteBuf buf) {
        // Each count is written before its elements so that decode knows how many to read and can
        // size its list.
        buf.m_130130_(msg.categories.size());
        for (String c : msg.categories) {
            buf.m_130070_(c);
        }
        buf.m_130130_(msg.nodes.size());
        for (Node n : msg.nodes) {
            buf.m_130070_(n.key());
            buf.m_130070_(n.name());
            buf.m_130070_(n.category());
            buf.m_130130_(n.column());
            buf.m_130130_(n.row());
            writeList(buf, n.icons());
            writeList(buf, n.parents());
            writeList(buf, n.meta());
        }
    }

    public static ResearchSyncMessage decode(FriendlyByteBuf buf) {
        int catCount = buf.m_130242_();
        List<String> cats = new ArrayList<>(catCount);
        for (int i = 0; i < catCount; i++) {
            cats.add(buf.m_130277_());
        }
        int nodeCount = buf.m_130242_();
        List<Node> ns = new ArrayList<>(nodeCount);
        for (int i = 0; i < nodeCount; i++) {
            // Java evaluates arguments left to right, so these reads follow the encode order: key,
            // name, category, column, row, icons, parents, meta.
            ns.add(new Node(
                buf.m_130277_(), buf.m_130277_(), buf.m_130277_(),
                buf.m_130242_(), buf.m_130242_(),
                readList(buf), readList(buf), readList(buf)));
        }
        return new ResearchSyncMessage(cats, ns);
    }

    private static void writeList(FriendlyByteBuf buf, List<String> list) {
        buf.m_130130_(list.size());
        for (String s : list) buf.m_130070_(s);
    }

    private static List<String> readList(FriendlyByteBuf buf) {
        // A count of zero yields an empty list, which matches what writeList writes for an empty
        // list.
        int n = buf.m_130242_();
        List<String> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(buf.m_130277_());
        return out;
    }

    public static void handle(ResearchSyncMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run directly, and DistExecutor keeps the client cache
        // call from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ResearchClientCache.accept(msg)));
        ctx.get().setPacketHandled(true);
    }
}
