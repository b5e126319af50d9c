/*
 * Stores the relay's two settings, each kept between 1 and 15. The threshold is what the block
 * compares incoming power against, and the output is the power it emits. The increase methods wrap
 * from 15 back to 1 and mark the entity changed. On the server they also send a block update, so
 * clients receive the new values through the update tag and packet defined at the end.
 */
package com.prirevo.exthaum.artifice;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the relay's two configured power values, set by the buttons on the
 * block: {@code in} (the minimum input it turns on at) and {@code out} (the
 * power it transmits). Both range 1–15.
 */
public class RedstoneRelayBlockEntity extends BlockEntity {

    public static final int MIN = 1;
    public static final int MAX = 15;

    private static final String K_IN = "in";
    private static final String K_OUT = "out";

    /**
     * A new relay turns on at any input of 1 or more and emits full power 15.
     */
    private int in = MIN;
    private int out = MAX;

    public RedstoneRelayBlockEntity(BlockPos pos, BlockState state) {
        super(ArtificeRegistry.REDSTONE_RELAY_BE.get(), pos, state);
    }

    public int getIn() {
        return in;
    }

    public int getOut() {
        return out;
    }

    /**
     * Cycles the threshold, for example 7 becomes 8 and 15 wraps to 1.
     */
    public void increaseIn() {
        in = in >= MAX ? MIN : in + 1;
        changed();
    }

    public void increaseOut() {
        out = out >= MAX ? MIN : out + 1;
        changed();
    }

    private void changed() {
        m_6596_();
        // Runs only on the server. The old and new states are identical; flag 3 makes the call
        // notify neighbours and send the block to clients, which is what delivers the new values.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Keys missing from the tag leave the current value. Present values are clamped, so 0
        // loads as 1 and 20 loads as 15.
        if (tag.m_128441_(K_IN)) in = Math.max(MIN, Math.min(MAX, tag.m_128445_(K_IN)));
        if (tag.m_128441_(K_OUT)) out = Math.max(MIN, Math.min(MAX, tag.m_128445_(K_OUT)));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Written as a byte, which holds the whole 1–15 range.
        tag.m_128344_(K_IN, (byte) in);
        tag.m_128344_(K_OUT, (byte) out);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag carries both settings, so clients loading the chunk see the configured
        // values.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from the update tag above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
