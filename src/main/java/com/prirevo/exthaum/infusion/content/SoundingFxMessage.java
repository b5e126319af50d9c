/*
 * Carries a list of coloured points from server to client. of() turns each group of block
 * positions into one point at the group's centroid, coloured from the group's first block. encode
 * and decode write and read the same layout: a count, then three doubles and one int for each
 * point. handle queues the display of the points as main-thread work, and it runs only on the
 * client.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.client.fx.SoundingFx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SoundingFxMessage {

    /**
     * One point to draw: a world position plus a packed colour int.
     */
    public record Mote(double x, double y, double z, int rgb) {}

    private final List<Mote> motes;

    public SoundingFxMessage(List<Mote> motes) { this.motes = motes; }

    public List<Mote> motes() { return this.motes; }

    public static SoundingFxMessage of(ServerLevel level, List<List<BlockPos>> groups) {
        List<Mote> out = new ArrayList<>(groups.size());
        for (List<BlockPos> group : groups) {
            // Skipping empty groups means the result can hold fewer points than groups, and
            // group.get(0) below always has a block to read.
            if (group.isEmpty()) continue;
            double[] c = SoundingScan.centroid(group);
            BlockState state = level.m_8055_(group.get(0));
            // colour of the group's first block on the map
            int rgb = state.m_284242_(level, group.get(0)).f_283871_;
            out.add(new Mote(c[0], c[1], c[2], rgb));
        }
        return new SoundingFxMessage(out);
    }

    public static void encode(SoundingFxMessage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.motes.size());
        for (Mote m : msg.motes) {
            buf.writeDouble(m.x());
            buf.writeDouble(m.y());
            buf.writeDouble(m.z());
            buf.writeInt(m.rgb());
        }
    }

    public static SoundingFxMessage decode(FriendlyByteBuf buf) {
        // Reads back the count written first by encode; the loop then expects exactly that many
        // points of 3 doubles and 1 int.
        int n = buf.m_130242_();
        List<Mote> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(new Mote(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt()));
        }
        return new SoundingFxMessage(out);
    }

    public static void handle(SoundingFxMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the display onto the main thread, and DistExecutor keeps the
        // client-only SoundingFx call from running on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SoundingFx.show(msg.motes)));
        context.setPacketHandled(true);
    }
}
