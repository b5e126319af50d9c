package com.prirevo.exthaum.artifice;

import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.aura.AuraConfig;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The dioptra's survey: once every {@link #RESCAN_TICKS} ticks it samples vis or flux over the
 * 13×13 chunks centred on its own chunk, stores the scaled values in the grid array and syncs
 * that array to clients. The comparator reads the centre cell.
 */
public class DioptraBlockEntity extends BlockEntity {

    /**
     * An odd size so one cell sits exactly at the centre.
     */
    public static final int GRID = 13;
    public static final int CELLS = GRID * GRID;
    /**
     * Index of the middle cell: 6 + 6 × 13 = 84.
     */
    public static final int CENTRE = (GRID / 2) + (GRID / 2) * GRID;
    /** the display ceiling each cell is scaled to. */
    public static final int FULL = 64;
    /** server ticks between rescans. */
    public static final int RESCAN_TICKS = 20;

    private static final String K_GRID = "grid_a";

    private final byte[] grid = new byte[CELLS];
    /** ticks counted towards the next rescan. */
    private int counter;

    public DioptraBlockEntity(BlockPos pos, BlockState state) {
        super(ArtificeRegistry.DIOPTRA_BE.get(), pos, state);
    }

    /** the grid array, indexed x + z * GRID. */
    public byte[] grid() {
        return grid;
    }

    /** the centre cell's value. */
    public int centre() {
        return grid[CENTRE];
    }

    /**
     * Whether the survey has no input because the aura engine is disabled.
     */
    public boolean surveyIsBlind() {
        return !AuraApi.isEngineEnabled();
    }

    /** comparator level: the centre cell's fraction of the ceiling, scaled to 0–15. */
    public int comparatorOutput() {
        // Example: a cell of 32 gives r = 0.5, floor(7.0) + 1 = 8; 64 gives 15; 0 gives 0.
        float r = grid[CENTRE] / (float) FULL;
        // Any positive value yields at least 1, so a trace of aura still trips a comparator.
        return (int) Math.floor(r * 14f) + (r > 0 ? 1 : 0);
    }

    /**
     * The periodic scan: read vis or flux (by the block's toggle) at each chunk of the grid,
     * scale against the aura ceiling to at most {@link #FULL}, and sync to clients.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DioptraBlockEntity be) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // The counter grows without bound; after overflow it turns negative, where the modulo test
        // still fires every 20 ticks.
        be.counter++;
        if (be.counter % RESCAN_TICKS != 0) {
            return;
        }

        // Cleared first so a cell left unwritten reads as zero.
        Arrays.fill(be.grid, (byte) 0);
        boolean showVis = state.m_61143_(DioptraBlock.ENABLED);
        // At least 1, so a zero or negative ceiling cannot divide by zero.
        double ceiling = Math.max(1.0d, AuraConfig.get().auraCeiling);

        for (int x = 0; x < GRID; x++) {
            for (int z = 0; z < GRID; z++) {
                // the 13×13 block of chunks around this chunk.
                BlockPos probe = new BlockPos(
                        ((pos.m_123341_() >> 4) + x - GRID / 2) << 4,
                        pos.m_123342_(),
                        ((pos.m_123343_() >> 4) + z - GRID / 2) << 4);
                float amount = showVis
                        ? AuraApi.vis(server, probe)
                        : AuraApi.flux(server, probe);
                // Example: amount 50 with ceiling 100 gives 32; negative amounts stay negative and
                // are not clamped below.
                int q = (int) (amount / ceiling * FULL);
                be.grid[x + z * GRID] = (byte) Math.min(FULL, q);
            }
        }

        be.m_6596_();
        // push the new grid to clients.
        server.m_7260_(pos, state, state, 3);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        byte[] saved = tag.m_128463_(K_GRID);
        // A saved grid of any other length is ignored, keeping the current contents.
        if (saved.length == CELLS) {
            System.arraycopy(saved, 0, grid, 0, CELLS);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes a copy so the tag does not share the live array.
        tag.m_128382_(K_GRID, grid.clone());
    }

    // the grid rides both the save and the update tag, so clients receive it.
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
