package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.source.ChaosSourceApi;
import com.prirevo.exthaum.taint.TaintApi;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Server-side particle seams: taint spread/decay and chaos-source injection
 * are turned into {@code thaum_taint_mote} puffs sent to tracking clients.
 * Nothing is installed unless {@link ThaumSetup#armed()} is true at setup.
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ThaumFxSeams {

    private ThaumFxSeams() {}

    /** Taint spread: converted frontier is bigger than plain growth. */
    public static int spreadGrowMotes = 2;
    /**
     * These tunables are public and mutable, and they are read on every callback.
     */
    public static int spreadConvertMotes = 5;
    /** Extra motes per adjacent taint neighbour. */
    public static int spreadPerNeighbour = 1;
    /** Motes puffed when taint decays. */
    public static int decayMotes = 3;
    /** Puff scatter per axis (world units). */
    public static double spreadSpread = 0.35;

    /** Chaos-source injection: base motes plus motes per strength tier. */
    public static int sourceBaseMotes = 2;
    public static int sourcePerTier = 2;
    /** outputFactor below this reads as "starved" -> sparse, low puff. */
    public static double sourceStarvedBelow = 0.5;

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Armed is read once here; if it is false, neither seam is installed and no taint or
        // source motes are ever sent.
        if (!ThaumSetup.armed()) return;

        // Setup runs in parallel, so the setFx calls are deferred onto the main thread.
        event.enqueueWork(() -> {
            TaintApi.setFx(new TaintSeam());
            ChaosSourceApi.setFx(ThaumFxSeams::onSourceInject);
        });
    }

    /** Taint callbacks that puff motes where taint spreads or decays. */
    private static final class TaintSeam implements TaintApi.TaintFx {

        @Override
        public void onSpread(ServerLevel level, BlockPos pos, boolean converted) {
            if (level == null || pos == null) return;
            int near = TaintApi.adjacentTaint(level, pos);
            // A converted block with 2 tainted neighbours puffs 5 + 2 * 1 = 7 motes; plain growth
            // with none puffs 2.
            int base = converted ? spreadConvertMotes : spreadGrowMotes;
            // converted frontier gets a slight speed so it visibly "pushes out"
            puff(level, pos, base + near * spreadPerNeighbour,
                    converted ? 0.02 : 0.0);
        }

        @Override
        public void onDecay(ServerLevel level, BlockPos pos) {
            if (level == null || pos == null) return;
            puff(level, pos, decayMotes, 0.0);
        }
    }

    /** One transient server-to-tracking-clients particle puff. */
    private static void puff(ServerLevel level, BlockPos pos, int count, double speed) {
        // A zero or negative count, e.g. from tunables set to 0, sends nothing.
        if (count <= 0) return;
        // The +0.5 offsets centre the puff on the block.
        level.m_8767_(ThaumFxTypes.TAINT_MOTE,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                count, spreadSpread, spreadSpread, spreadSpread, speed);
    }

    /**
     * Chaos-source injection callback (level, pos, strength, outputFactor).
     * Backs off while Thaum is disarmed.
     */
    private static void onSourceInject(ServerLevel level, BlockPos pos,
            int strength, double outputFactor) {
        // Unlike the taint seam, armed is checked again on every injection, so disarming silences
        // it without uninstalling.
        if (level == null || pos == null || !ThaumSetup.armed()) return;
        boolean starved = outputFactor < sourceStarvedBelow;
        // A negative strength counts as tier 0. Strength 3 gives 2 + 3 * 2 = 8 motes, or 8 / 3 = 2
        // when starved.
        int count = sourceBaseMotes + Math.max(0, strength) * sourcePerTier;
        // The floor of 1 keeps a starved tier-0 source visible: 2 / 3 = 0 becomes 1.
        if (starved) count = Math.max(1, count / 3);
        // starved sources puff lower and flatter
        double y = pos.m_123342_() + (starved ? 0.5 : 0.85);
        level.m_8767_(ThaumFxTypes.TAINT_MOTE,
                pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5,
                count, 0.22, starved ? 0.10 : 0.30, 0.22, starved ? 0.0 : 0.01);
    }
}
