package com.prirevo.exthaum.source;

import com.prirevo.exthaum.aura.AuraApi;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A chaos source's block entity. It is listed in {@link ChaosSourceRegistry} while loaded, and
 * every {@link #INTERVAL} ticks injects vis into its chunk's aura: its strength tier (deeper is
 * stronger) times {@link #VIS_PER_TIER}, scaled by the output factor, the share of the chunk's
 * cap still free of vis.
 */
public class ChaosSourceBlockEntity extends BlockEntity {

    public static final int INTERVAL = 20;
    public static final float VIS_PER_TIER = 1.0F;

    public ChaosSourceBlockEntity(BlockPos pos, BlockState state) {
        super(ChaosBlocks.CHAOS_SOURCE_BE.get(), pos, state);
    }

    /** 0 at y 32 and above, 1 from y 0, 2 below y 0. */
    public int strength() {
        int y = f_58858_.m_123342_();
        return y < 0 ? 2 : y < 32 ? 1 : 0;
    }

    /** The share of the aura cap not yet filled with vis, 0..1; 0 where there is no aura. */
    public static double outputFactor(ServerLevel level, BlockPos pos) {
        float cap = AuraApi.cap(level, pos);
        // Guards the division: no aura, or a zero cap, gives no output.
        if (cap <= 0F) return 0D;
        // Clamped because vis may pass the cap: vis 150 of cap 100 gives 0, not -0.5.
        return Math.max(0D, Math.min(1D, 1D - AuraApi.vis(level, pos) / cap));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registry membership follows load and removal, and only server levels take part.
        if (f_58857_ instanceof ServerLevel sl) ChaosSourceRegistry.add(sl, f_58858_);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        if (f_58857_ instanceof ServerLevel sl) ChaosSourceRegistry.remove(sl, f_58858_);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ChaosSourceBlockEntity be) {
        // Keyed on level game time, so all sources inject on the same tick rather than staggered.
        if (!(level instanceof ServerLevel sl) || level.m_46467_() % INTERVAL != 0) return;
        double output = outputFactor(sl, pos);
        // Example: tier 2 in a chunk a quarter full gives (2 + 1) * 1.0 * 0.75 = 2.25 vis.
        float amount = (float) ((be.strength() + 1) * VIS_PER_TIER * output);
        // A full chunk, or one with no aura, gets neither vis nor the presentation hook.
        if (amount <= 0F) return;
        AuraApi.addVis(sl, pos, amount);
        ChaosSourceApi.fx().onInject(sl, pos, be.strength(), output);
    }
}
