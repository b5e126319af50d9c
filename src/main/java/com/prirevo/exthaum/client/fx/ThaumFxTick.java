package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client dist only, so this class never loads on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "exthaum", value = Dist.CLIENT)
public final class ThaumFxTick {

    private ThaumFxTick() {}

    /** Fade-in/out window (ticks): the daemon forms and dissolves rather than popping. */
    private static final int FADE_TICKS = 20;

    // ── test hook state (one silhouette at a time) ──
    private static boolean active;
    private static double px;
    private static double py;
    private static double pz;
    private static float yaw;
    private static float height;
    /**
     * ticksLeft counts down each emitting tick; ticksTotal stays fixed so elapsed time can be
     * derived.
     */
    private static int ticksLeft;
    private static int ticksTotal;
    private static int motesEmitted;

    /**
     * Test hook -- spawn ONE procedural daemon silhouette that showers
     * motes for {@code durationTicks} then self-dissolves. Replaces any
     * active test.
     */
    public static void spawnTest(double x, double y, double z, float yawDeg,
                                 float bodyHeight, int durationTicks) {
        px = x;
        py = y;
        pz = z;
        yaw = yawDeg;
        height = bodyHeight;
        // A zero or negative duration still runs for one tick.
        ticksLeft = Math.max(1, durationTicks);
        ticksTotal = ticksLeft;
        motesEmitted = 0;
        active = true;
    }

    /** Test hook -- dissolve immediately. */
    public static void clearTest() {
        active = false;
        ticksLeft = 0;
    }

    /** Test hook -- is a silhouette currently manifesting? */
    public static boolean testActive() {
        return active;
    }

    /** Test hook telemetry -- motes the current silhouette has emitted so far. */
    public static int testMotesEmitted() {
        return motesEmitted;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Emitting only in END gives one emission per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Disarming pauses the silhouette without clearing it, and it resumes if armed again.
        if (!active || !ThaumSetup.armed()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // While paused or with no level, the countdown does not advance, so the duration
        // stretches.
        if (level == null || mc.m_91104_()) return;

        int elapsedTick = ticksTotal - ticksLeft;
        // With 100 ticks: elapsed 0 gives 0, elapsed 10 gives 0.5, 20 to 80 give 1, and the last
        // tick gives 1/20. A 10-tick run peaks at 5/20 = 0.25.
        float intensity = Math.min(1.0f,
                Math.min(elapsedTick / (float) FADE_TICKS, ticksLeft / (float) FADE_TICKS));
        // The returned count is accumulated for testMotesEmitted.
        motesEmitted += DaemonSilhouette.emitTick(level, level.f_46441_,
                px, py, pz, yaw, height, intensity);
        // The silhouette ends after exactly ticksTotal emitting ticks.
        if (--ticksLeft <= 0) active = false;
    }
}
