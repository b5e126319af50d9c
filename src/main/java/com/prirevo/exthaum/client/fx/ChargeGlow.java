package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.infusion.PedestalBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Charge aura. Each client tick samples random blocks around the player and
 * hands charged pedestals to {@link ThaumFx#chargeTick}; emitted motes drift
 * toward the neighbour with lower charge.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "exthaum", value = Dist.CLIENT)
public final class ChargeGlow {

    private ChargeGlow() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // END only, so the scan runs once per tick rather than once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (!ThaumSetup.armed()) return;
        // Live-toggleable: skips the whole scan loop when disabled.
        if (!ThaumFxConfig.chargeScanEnabled) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        Player player = mc.f_91074_;
        if (level == null || player == null) return;
        // Skipped while the game is paused.
        if (mc.m_91104_()) return;

        RandomSource rand = level.f_46441_;
        // Random sampling in a box around the player.
        int radius = Math.max(1, ThaumFxConfig.chargeScanRadius);
        // Per-tick budget of block reads.
        int sampleBudget = Math.max(0, ThaumFxConfig.chargeScanSamples);
        BlockPos base = player.m_20183_();
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();

        for (int i = 0; i < sampleBudget; i++) {
            int dx = rand.m_188503_(radius * 2 + 1) - radius;
            // Vertical range is about half the horizontal one; e.g. radius 8 gives dy from -4 to 4
            // against dx and dz from -8 to 8.
            int dy = rand.m_188503_(radius + 1) - radius / 2;
            int dz = rand.m_188503_(radius * 2 + 1) - radius;
            mut.m_122178_(base.m_123341_() + dx, base.m_123342_() + dy, base.m_123343_() + dz);

            BlockState state = level.m_8055_(mut);
            if (!state.m_61138_(PedestalBlock.CHARGE)) continue;
            // Passes an immutable copy, since mut is reused on the next sample.
            ThaumFx.chargeTick(level, rand, mut.m_7949_(), state);
        }
    }

    /**
     * Emits one mote above a charged block, gated by its charge level.
     * Returns whether a mote was emitted.
     */
    static boolean emit(ClientLevel level, RandomSource rand, BlockPos pos, BlockState state) {
        int charge = state.m_61143_(PedestalBlock.CHARGE);
        if (charge <= 0) return false;
        int denom = Math.max(1, ThaumFxConfig.chargeGateDenominator);
        // Chance to emit is charge / denom, e.g. charge 3 with denom 8 gives 3 in 8; a charge at
        // or above denom always emits.
        if (rand.m_188503_(denom) >= charge) return false;

        // Spawn just above the top of the block's shape.
        double top;
        // Any failure while reading the shape falls back to a full block height.
        try {
            top = state.m_60808_(level, pos).m_83281_()
                    ? 1.0
                    : state.m_60808_(level, pos).m_83297_(Direction.Axis.Y);
        } catch (Exception e) {
            top = 1.0;
        }
        // Spawn stays within the middle half of the block horizontally.
        double px = pos.m_123341_() + 0.25 + rand.m_188500_() * 0.5;
        double py = pos.m_123342_() + top + 0.05;
        double pz = pos.m_123343_() + 0.25 + rand.m_188500_() * 0.5;

        Direction flow = downhill(level, pos, charge);
        double vx = 0.0;
        double vz = 0.0;
        if (flow != null) {
            vx = flow.m_122429_() * ThaumFxConfig.chargeFlowSpeed;
            vz = flow.m_122431_() * ThaumFxConfig.chargeFlowSpeed;
        }
        return ThaumFx.taintMote(level, px, py, pz, vx, 0.0, vz);
    }

    /**
     * Horizontal neighbour with exactly one less charge, otherwise the one
     * with the lowest charge below this block's, or null.
     */
    private static Direction downhill(ClientLevel level, BlockPos pos, int charge) {
        Direction best = null;
        int bestCharge = charge;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState neighbour = level.m_8055_(pos.m_121945_(dir));
            if (!neighbour.m_61138_(PedestalBlock.CHARGE)) continue;
            int neighbourCharge = neighbour.m_61143_(PedestalBlock.CHARGE);
            // An exact one-step drop wins at once, even if a lower neighbour comes later in the
            // loop.
            if (neighbourCharge == charge - 1) return dir;
            // Strictly lower only, so equal or higher neighbours never draw the flow; no lower
            // neighbour leaves the mote with no horizontal speed.
            if (neighbourCharge < bestCharge) {
                bestCharge = neighbourCharge;
                best = dir;
            }
        }
        return best;
    }

}
