/*
 * Checks ThaumFx.gooTick's spawn gate and DaemonSilhouette.emitTick's per-tick counts against the
 * real particle engine of the shared Minecraft instance. setUp forces ThaumSetup's static armed
 * flag on through reflection, installs a client level with a player at 0.5 64 0.5, and registers
 * providers for the taint and daemon mote types so that spawns show up in mc.f_91061_.particles().
 * reset restores the armed flag, the previous level and player, and the two config fields the
 * tests change, then clears the budget. The size checks assume the particle list holds only what
 * the test itself spawned.
 */
package com.prirevo.exthaum.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.ThaumSetup;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The goo gate of ThaumFx.gooTick and the daemon silhouette's per-tick emission. */
class ThaumFxEmitTest {

    @TempDir Path dir;
    Minecraft mc = Minecraft.m_91087_();
    ClientLevel level;
    ClientLevel savedLevel = mc.f_91073_;
    LocalPlayer savedPlayer = mc.f_91074_;
    boolean wasArmed;

    /**
     * Writes the static field directly with a null receiver, and setAccessible lets the write
     * through whatever the field's access modifier is.
     */
    static void arm(boolean on) throws ReflectiveOperationException {
        Field f = ThaumSetup.class.getDeclaredField("armed");
        f.setAccessible(true);
        f.setBoolean(null, on);
    }

    @BeforeEach
    void setUp() throws ReflectiveOperationException {
        // Saved so reset can restore whatever armed state the rest of the suite expects.
        wasArmed = ThaumSetup.armed();
        arm(true);
        MinecraftServer server = new MinecraftServer(dir, 11L);
        level = new ClientLevel(server.m_129783_());
        LocalPlayer player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "T"));
        player.m_6034_(0.5, 64, 0.5);
        mc.setLevel(level, player);
        // Both mote types need a provider registered before gooTick and emitTick can create
        // particles of them.
        mc.f_91061_.m_107381_(ThaumFxTypes.TAINT_MOTE, TaintMoteParticle.Provider::new);
        mc.f_91061_.m_107381_(ThaumFxTypes.DAEMON_MOTE, TaintMoteParticle.DaemonProvider::new);
    }

    @AfterEach
    void reset() throws ReflectiveOperationException {
        arm(wasArmed);
        mc.setLevel(savedLevel, savedPlayer);
        ThaumFxConfig.gateDenominator = 44;
        ThaumFxConfig.daemonMotesPerTick = 2.0f;
        ThaumFxBudget.clear();
    }

    @Test
    void gooSpawnsExactlyWhenTheRollIsAtMostTheDepthAtOneEighthBlockPerDepth() {
        BlockPos pos = new BlockPos(2, 64, 2);
        int hits = 0;
        // Two generators from the same seed yield the same sequence, so twin replays the roll
        // gooTick draws. With the default denominator 44, expected means a draw of 3 or less,
        // matching the depth argument of 3.
        for (long seed = 0; seed < 300; seed++) {
            RandomSource roll = RandomSource.m_216335_(seed), twin = RandomSource.m_216335_(seed);
            boolean expected = twin.m_188503_(44) <= 3;
            int before = mc.f_91061_.particles().size();
            assertEquals(expected, ThaumFx.gooTick(level, roll, pos, 3));
            if (expected) {
                hits++;
                // The new particle is the one appended at the old size. Its height is 64 plus
                // depth 3 times 1/8, which is 64.375.
                Particle p = mc.f_91061_.particles().get(before);
                assertEquals(64 + 0.375, p.y(), 1e-9);
            }
        }
        // Both outcomes have to occur across the 300 seeds, so a gate that always or never fires
        // fails.
        assertTrue(hits > 0 && hits < 300);

        ThaumFxConfig.gateDenominator = 0; // clamped to 1: the roll is always 0
        // At depth 0 the clamped roll of 0 still passes, because 0 is at most 0.
        assertTrue(ThaumFx.gooTick(level, RandomSource.m_216335_(1), pos, 0));
    }

    @Test
    void gooSpawnsNothingWhileDisarmed() throws ReflectiveOperationException {
        arm(false);
        // A denominator of 1 would make the roll pass, so the refusal and the empty list can only
        // come from the disarmed flag.
        ThaumFxConfig.gateDenominator = 1;
        assertFalse(ThaumFx.gooTick(level, RandomSource.m_216335_(1), new BlockPos(0, 64, 0), 5));
        assertEquals(0, mc.f_91061_.particles().size());
    }

    @Test
    void daemonEmitsTheRateTimesTheClampedIntensityAndNothingAtZero() {
        RandomSource r = RandomSource.m_216335_(5);
        // At the default rate of 2 per tick, intensity 1 gives 2 and 7 is clamped to 1 so it also
        // gives 2. Intensity 0.5 gives 1 and 0 gives none, which totals the 5 particles counted
        // below.
        assertEquals(2, DaemonSilhouette.emitTick(level, r, 0.5, 64, 2.5, 0f, 2.6f, 1f));
        assertEquals(2, DaemonSilhouette.emitTick(level, r, 0.5, 64, 2.5, 0f, 2.6f, 7f));
        assertEquals(1, DaemonSilhouette.emitTick(level, r, 0.5, 64, 2.5, 0f, 2.6f, 0.5f));
        assertEquals(0, DaemonSilhouette.emitTick(level, r, 0.5, 64, 2.5, 0f, 2.6f, 0f));
        assertEquals(5, mc.f_91061_.particles().size());
        for (Particle p : mc.f_91061_.particles()) {
            // body points scaled by the 2.6 block height, with a little jitter
            assertTrue(p.y() > 63.7 && p.y() < 64 + 2.6 + 0.3, "y " + p.y());
            // The x and z of every particle stay within 1.2 blocks of the emit point at 0.5, 2.5.
            assertTrue(Math.abs(p.x() - 0.5) < 1.2 && Math.abs(p.z() - 2.5) < 1.2);
        }
    }

    @Test
    void daemonEmitsTheFractionOfTheRateOnAverage() {
        // At a rate of 0.25, 400 ticks should give about 100 motes. The fixed seed 9 makes the
        // total repeatable, and the 70 to 130 window allows for the spread of the draws.
        ThaumFxConfig.daemonMotesPerTick = 0.25f;
        RandomSource r = RandomSource.m_216335_(9);
        int total = 0;
        for (int i = 0; i < 400; i++) total += DaemonSilhouette.emitTick(level, r, 0.5, 64, 2.5, 90f, 2f, 1f);
        assertTrue(total > 70 && total < 130, "about 100 of 400: " + total);
    }
}
