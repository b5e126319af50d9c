package com.prirevo.exthaum.artifice;

import com.prirevo.exthaum.client.fx.NitorFx;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Client-side BE that drives particle emission for the Artificial Nitor.
 * It has no server state — it ticks only on the client.
 */
public class NitorBlockEntity extends BlockEntity {

    private int count;

    public NitorBlockEntity(BlockPos pos, BlockState state) {
        super(NitorBlocks.NITOR_BE.get(), pos, state);
    }

    /** Client-only ticker: draws the particles via {@link NitorFx} in the block's map colour. */
    public static void clientTick(Level level, BlockPos pos, BlockState state, NitorBlockEntity be) {
        be.count++;
        // True on every tenth tick (10, 20, … 1000).
        boolean core = be.count % 10 == 0;
        // Wrapping at 1000, a multiple of 10, keeps the counter bounded without breaking the
        // ten-tick cadence. Tick 1000 still counts as core, and the next tick is 1.
        if (be.count >= 1000) be.count = 0;
        int rgb = state.m_284242_(level, pos).f_283871_;
        // NitorFx is named only inside the nested lambda, so it is reached only on the client
        // distribution.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NitorFx.draw(level, pos, rgb, core));
    }
}
