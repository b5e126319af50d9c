package com.prirevo.exthaum.client.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Daemon body samples for the corruption aura. Each point is an
 * {@code (x, y, z, weight)} entry in unit-body coordinates -- y is up,
 * origin is the daemon's feet. Weight is a relative emission rate for that
 * body region; bigger values get proportionally more particles per tick.
 *
 * <p>Coordinates are scaled at emit time by the given body height, and
 * rotated by yaw so the silhouette follows where the daemon is facing.
 */
@OnlyIn(Dist.CLIENT)
public final class DaemonSilhouette {

    private DaemonSilhouette() {}

    // {x, y, z, weight}.
    private static final float[][] BODY = {
        // ---- Head ----
        {-0.16f, 0.99f, -0.02f, 0.5f},
        { 0.16f, 0.99f, -0.02f, 0.5f},

        // ---- Torso core ----
        { 0.00f, 0.90f,  0.06f, 1.0f},
        { 0.00f, 0.84f,  0.03f, 0.7f},
        {-0.26f, 0.82f,  0.00f, 1.2f},
        { 0.26f, 0.82f,  0.00f, 1.2f},
        {-0.22f, 0.86f, -0.12f, 0.4f},
        { 0.22f, 0.86f, -0.12f, 0.4f},
        { 0.00f, 0.78f,  0.02f, 1.3f},
        { 0.00f, 0.70f,  0.03f, 1.4f},
        { 0.00f, 0.60f,  0.00f, 1.0f},
        { 0.00f, 0.52f, -0.01f, 0.8f},

        // ---- Lower torso / belt ----
        { 0.00f, 0.45f,  0.00f, 1.1f},
        {-0.30f, 0.72f,  0.02f, 0.8f},
        { 0.30f, 0.72f,  0.02f, 0.8f},

        // ---- Arms (each arm tapers as it descends) ----
        {-0.33f, 0.62f,  0.04f, 0.7f},
        { 0.33f, 0.62f,  0.04f, 0.7f},
        {-0.34f, 0.50f,  0.06f, 0.6f},
        { 0.34f, 0.50f,  0.06f, 0.6f},
        {-0.33f, 0.38f,  0.07f, 0.5f},
        { 0.33f, 0.38f,  0.07f, 0.5f},

        // ---- Legs ----
        {-0.13f, 0.36f,  0.01f, 0.9f},
        { 0.13f, 0.36f,  0.01f, 0.9f},
        {-0.15f, 0.25f,  0.08f, 0.7f},
        { 0.15f, 0.25f,  0.08f, 0.7f},
        {-0.14f, 0.14f, -0.04f, 0.6f},
        { 0.14f, 0.14f, -0.04f, 0.6f},
        {-0.14f, 0.03f,  0.05f, 0.5f},
        { 0.14f, 0.03f,  0.05f, 0.5f},
    };

    /** Cumulative weight table, computed once. {@link #pick(RandomSource)} binary-searches it. */
    private static final float[] CUMULATIVE = new float[BODY.length];
    private static final float TOTAL_WEIGHT;

    static {
        float acc = 0f;
        for (int i = 0; i < BODY.length; i++) {
            // Index 3 is the weight; each entry holds the running sum, so entry i covers the range
            // (CUMULATIVE[i-1], CUMULATIVE[i]].
            acc += BODY[i][3];
            CUMULATIVE[i] = acc;
        }
        TOTAL_WEIGHT = acc;
    }

    /**
     * Emit one tick's worth of corruption-aura motes around a daemon.
     *
     * @param level    the client level
     * @param rand     random source
     * @param x/y/z    world position of the daemon's feet
     * @param yawDeg   world-space body yaw (degrees) -- the silhouette rotates with the daemon
     * @param pScale   body height; scales the body coordinates and the jitter
     * @param intensity emission intensity, clamped to at most 1; scales the mote count
     * @return number of motes emitted
     */
    public static int emitTick(ClientLevel level, RandomSource rand,
                               double x, double y, double z,
                               float yawDeg, float pScale, float intensity) {
        if (level == null || rand == null) return 0;
        if (intensity <= 0f) return 0;

        // Clamp to at most 1; the fractional part of the wanted count is
        // emitted with matching probability.
        float clamped = Math.min(1f, intensity);
        // E.g. 2.5 motes per tick at intensity 1 gives 2, plus a third half the time, so 2.5 on
        // average.
        float want = ThaumFxConfig.daemonMotesPerTick * clamped;
        int base = (int) want;
        // Fractional rounding keeps low intensity emitting on average instead of always rounding to
        // zero.
        if (rand.m_188501_() < (want - base)) base++;
        if (base <= 0) return 0;

        float rad = (float) Math.toRadians(yawDeg);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Jitter scales with body height so larger bodies get a proportionally wider spread.
        float jitter = ThaumFxConfig.daemonJitter * pScale;
        int emitted = 0;

        for (int i = 0; i < base; i++) {
            float[] pt = pick(rand);
            // Jittered body-space offset, rotated by yaw into world space.
            float bx = pt[0] * pScale + (float) rand.m_188583_() * jitter;
            float by = pt[1] * pScale + (float) rand.m_188583_() * jitter;
            float bz = pt[2] * pScale + (float) rand.m_188583_() * jitter;
            // Rotation about the vertical axis by yaw; at yaw 0 body x and z map straight to world
            // x and z.
            double px = x + (bx * cos + bz * sin);
            double py = y + by;
            double pz = z + (-bx * sin + bz * cos);
            if (ThaumFx.daemonMote(level, px, py, pz)) emitted++;
        }
        return emitted;
    }

    private static float[] pick(RandomSource rand) {
        // r lies in [0, TOTAL_WEIGHT), so the search finds the first entry whose running sum is at
        // least r, picking each point in proportion to its weight.
        float r = rand.m_188501_() * TOTAL_WEIGHT;
        // Binary search over the cumulative table.
        int lo = 0, hi = CUMULATIVE.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            // Strict less-than so an r equal to a running sum falls to that entry, not the next.
            if (CUMULATIVE[mid] < r) lo = mid + 1;
            else                     hi = mid;
        }
        return BODY[lo];
    }

    /** Total silhouette sample count. */
    public static int bodyPoints() { return BODY.length; }

    /** Steady-state estimate of live motes at the configured lifetime and emit rate. */
    public static int steadyStateEstimate() {
        // Uses the midpoint of the lifetime range, i.e. min plus half the jitter.
        float avgLife = ThaumFxConfig.daemonLifetimeMin
                      + ThaumFxConfig.daemonLifetimeJitter / 2f;
        // Live count is about rate times mean lifetime, e.g. 2 per tick over 30 ticks gives 60.
        return Math.round(ThaumFxConfig.daemonMotesPerTick * avgLife);
    }
}
