package com.prirevo.exthaum.client.fx;

/**
 * Tuning dials shared by the mod's particle effects, in one place. Values are per-tick quantities
 * unless stated otherwise, and are read live by the emitters and particles.
 */
public final class ThaumFxConfig {

    private ThaumFxConfig() {}

    // ── Ambient taint-mote tuning dials ────────────────────────────────────────────────────────

    /** Minimum particle lifetime, in ticks. */
    public static int lifetimeMin = 80;

    /** Lifetime jitter: lifetimes spread over [min, min+jitter] so motes born together don't die together. */
    public static int lifetimeJitter = 20;

    /** Billboard size, blocks. */
    public static float quadSize = 0.28f;

    /** Scale at death as a fraction of the starting size. */
    public static float scaleEndFactor = 0.25f;

    /** Opacity keyframes over the mote's normalized lifetime. */
    public static float[] alphaCurve = {0.0f, 0.6f, 0.6f, 0.0f};

    /** Per-tick velocity multiplier. */
    public static float drag = 0.975f;

    /** Per-tick gravity. */
    public static float gravity = 0.2f;

    /** Per-mote random drift bias. Zero disables. */
    public static float driftX = 0.0025f;
    public static float driftY = 0.0f;
    public static float driftZ = 0.0025f;

    // ── Sprite / animation ────────────────────────────────────────────────────────────────────

    /** Game ticks per sprite frame. */
    public static int ticksPerFrame = 2;

    /** Authored frame count of the mote sprite. */
    public static int moteFrames = 8;

    /** Whether the sprite animation loops rather than stretching over the lifetime. */
    public static boolean loopSprite = true;

    /** Per-tick spin. 0 disables. */
    public static float spinDegreesPerTick = 1.0f;

    // ── Ambient rate + saturation ─────────────────────────────────────────────────────────────

    /** Spawn rate is about (depth+1)/{@code gateDenominator} per goo tick (see {@link ThaumFx#gooTick}). */
    public static int gateDenominator = 44;

    /** Hard cap on simultaneously-live tracked particles, indexed by the particle setting's id. */
    public static int[] liveCap = { 600, 300, 150 };

    /** Low-fps brake: below this fps, the cull tier goes up one step on top of the particle setting. */
    public static int fpsBrakeThreshold = 30;

    /** While culling, a spawn is dropped when a roll of 1-in-this lands below the cull tier. */
    public static int thinDenominator = 3;

    /** Master switch: when false the budget admits no spawns at all. */
    public static boolean enabled = true;

    // ── Charge tell ────────────────────────────────────────────────────────────────────────────

    public static int chargeGateDenominator = 90;

    public static int chargeScanSamples = 48;

    /** Half-edge of the scanned window, blocks. */
    public static int chargeScanRadius = 10;

    public static boolean chargeScanEnabled = true;

    public static float chargeFlowSpeed = 0.012f;

    // ── Daemon motes ───────────────────────────────────────────────────────────────────────────

    /** Gravity for daemon motes. 0 = they do not fall. */
    public static float daemonGravity = 0.0f;

    public static float daemonQuadSize = 0.42f;

    /** Scale at death as a fraction of the starting size. */
    public static float daemonScaleEndFactor = 0.55f;

    public static float daemonDrag = 0.92f;

    public static int daemonLifetimeMin = 90;
    public static int daemonLifetimeJitter = 40;

    public static float daemonSpinDegreesPerTick = 0.4f;
    public static float daemonDrift = 0.003f;

    /** Opacity keyframes over a daemon mote's normalized lifetime. */
    public static float[] daemonAlphaCurve = {0.0f, 0.45f, 0.55f, 0.45f, 0.0f};

    // ── Emitter shape ────────────────────────────────────────────────────────────────────

    /** Motes emitted per tick across the silhouette's body points. */
    public static float daemonMotesPerTick = 2.0f;

    /** Jitter radius around a body point, blocks. */
    public static float daemonJitter = 0.035f;

    /** A snapshot of the dials above for one kind of mote, built from the current static values. */
    public static final class Profile {

        public final int   lifetimeMin;
        public final int   lifetimeJitter;
        public final float quadSize;
        public final float scaleEndFactor;
        public final float drag;
        public final float gravity;
        public final float driftX, driftY, driftZ;
        public final float spinDegreesPerTick;
        public final float[] alphaCurve;

        /** Whether the particle gets physics; false for daemon motes. */
        public final boolean hasPhysics;

        private Profile(int lifetimeMin, int lifetimeJitter, float quadSize,
                        float scaleEndFactor, float drag, float gravity,
                        float driftX, float driftY, float driftZ,
                        float spinDegreesPerTick, float[] alphaCurve,
                        boolean hasPhysics) {
            this.hasPhysics = hasPhysics;
            this.lifetimeMin = lifetimeMin;
            this.lifetimeJitter = lifetimeJitter;
            this.quadSize = quadSize;
            this.scaleEndFactor = scaleEndFactor;
            this.drag = drag;
            this.gravity = gravity;
            this.driftX = driftX; this.driftY = driftY; this.driftZ = driftZ;
            this.spinDegreesPerTick = spinDegreesPerTick;
            this.alphaCurve = alphaCurve;
        }

        public static Profile ambient() {
            return new Profile(
                ThaumFxConfig.lifetimeMin,
                ThaumFxConfig.lifetimeJitter,
                ThaumFxConfig.quadSize,
                ThaumFxConfig.scaleEndFactor,
                ThaumFxConfig.drag,
                ThaumFxConfig.gravity,
                ThaumFxConfig.driftX,
                ThaumFxConfig.driftY,
                ThaumFxConfig.driftZ,
                ThaumFxConfig.spinDegreesPerTick,
                ThaumFxConfig.alphaCurve,
                true);
        }

        public static Profile daemon() {
            return new Profile(
                ThaumFxConfig.daemonLifetimeMin,
                ThaumFxConfig.daemonLifetimeJitter,
                ThaumFxConfig.daemonQuadSize,
                ThaumFxConfig.daemonScaleEndFactor,
                ThaumFxConfig.daemonDrag,
                ThaumFxConfig.daemonGravity,
                ThaumFxConfig.daemonDrift,
                ThaumFxConfig.daemonDrift,
                ThaumFxConfig.daemonDrift,
                ThaumFxConfig.daemonSpinDegreesPerTick,
                ThaumFxConfig.daemonAlphaCurve,
                false);
        }
    }
}
