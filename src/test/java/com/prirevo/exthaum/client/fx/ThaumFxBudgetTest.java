/*
 * Checks ThaumFxBudget's admission gate, its thinning by particle setting and frame rate, and its
 * cap on live particles. Before each test a fresh client level and local player are installed on
 * the shared Minecraft instance and the budget is cleared. Afterward the saved level and player,
 * the frame rate, the particle status and the static ThaumFxConfig fields are put back, because
 * every later test reads the same process-wide state. Counters are compared as deltas from a
 * reading taken at the start of a test, not as absolute values.
 */
package com.prirevo.exthaum.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ThaumFxBudget: admission, thinning by cull tier, and the live cap's eviction. */
class ThaumFxBudgetTest {

    /**
     * Returns the same sprite for every age, lifetime or random source, so NitorCoreParticle can
     * be built without a loaded texture atlas.
     */
    static final SpriteSet SPRITES = new SpriteSet() {
        final TextureAtlasSprite s = new TextureAtlasSprite(new ResourceLocation("exthaum", "test"), 0, 1, 0, 1);

        @Override public TextureAtlasSprite m_5819_(int age, int lifetime) { return s; }

        @Override public TextureAtlasSprite m_213979_(RandomSource random) { return s; }
    };

    @TempDir Path dir;
    Minecraft mc = Minecraft.m_91087_();
    ClientLevel level;
    /**
     * Captured when the test instance is built, before setUp replaces them, so reset can hand the
     * previous level and player back.
     */
    ClientLevel savedLevel = mc.f_91073_;
    LocalPlayer savedPlayer = mc.f_91074_;

    @BeforeEach
    void setUp() {
        // Seed 3 in the per-test temp directory; the level that m_129783_ returns backs the client
        // level.
        MinecraftServer server = new MinecraftServer(dir, 3L);
        level = new ClientLevel(server.m_129783_());
        mc.setLevel(level, new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "T")));
        // Clearing here keeps particles tracked by an earlier test from counting against this
        // test's cap.
        ThaumFxBudget.clear();
    }

    @AfterEach
    void reset() {
        mc.setLevel(savedLevel, savedPlayer);
        mc.setFps(60);
        mc.f_91066_.m_231929_().m_231514_(ParticleStatus.ALL);
        ThaumFxConfig.enabled = true;
        ThaumFxConfig.thinDenominator = 3;
        ThaumFxConfig.liveCap = new int[]{600, 300, 150};
        ThaumFxBudget.clear();
    }

    NitorCoreParticle particle() {
        return new NitorCoreParticle(level, 0, 70, 0, 0, 0, 0, SPRITES);
    }

    /**
     * Reads the eviction count from the text after "evicted=", with 8 being that marker's length,
     * so the count must be the last field of debugLine. Without the marker, indexOf gives -1, the
     * substring starts at 7 and parseLong throws.
     */
    static long evicted() {
        String line = ThaumFxBudget.debugLine();
        return Long.parseLong(line.substring(line.indexOf("evicted=") + 8).trim());
    }

    @Test
    void admitsAtTierZeroAndRefusesWithoutLevelOrWhenDisabled() {
        long before = ThaumFxBudget.admittedCount();
        assertTrue(ThaumFxBudget.admit());
        assertEquals(before + 1, ThaumFxBudget.admittedCount());

        // Disabling refuses even at tier zero, where the first admit succeeded.
        ThaumFxConfig.enabled = false;
        assertFalse(ThaumFxBudget.admit());
        ThaumFxConfig.enabled = true;

        // With no level installed, admit refuses; the next line confirms that neither refusal
        // raised admittedCount.
        mc.setLevel(null, null);
        assertFalse(ThaumFxBudget.admit());
        assertEquals(before + 1, ThaumFxBudget.admittedCount());
    }

    @Test
    void thinsByParticleSettingAndFpsBrake() {
        ThaumFxConfig.thinDenominator = 1; // every roll (0) lands below any tier above zero
        long thinned = ThaumFxBudget.thinnedCount();

        mc.f_91066_.m_231929_().m_231514_(ParticleStatus.DECREASED);
        assertFalse(ThaumFxBudget.admit());
        mc.f_91066_.m_231929_().m_231514_(ParticleStatus.ALL);
        assertTrue(ThaumFxBudget.admit());

        // One frame below fpsBrakeThreshold is refused and exactly at the threshold is admitted,
        // so the brake only applies strictly below it.
        mc.setFps(ThaumFxConfig.fpsBrakeThreshold - 1);
        assertFalse(ThaumFxBudget.admit());
        mc.setFps(ThaumFxConfig.fpsBrakeThreshold);
        assertTrue(ThaumFxBudget.admit());

        // Only the two refusals in this test, the DECREASED one and the braked one, add to
        // thinnedCount.
        assertEquals(thinned + 2, ThaumFxBudget.thinnedCount());
    }

    @Test
    void evictsTheOldestLiveParticlesOverTheCapAndDropsDeadOnesUncounted() {
        ThaumFxConfig.liveCap = new int[]{3};
        long evictedBefore = evicted();
        List<NitorCoreParticle> ps = new ArrayList<>();
        NitorCoreParticle dead = particle();
        dead.m_107274_();
        ThaumFxBudget.track(dead); // already dead: leaves the list without counting as an eviction
        // Five entries meet a cap of 3: the dead one is dropped without being counted, and the
        // fourth live track pushes out ps[0]. That leaves 3 live and raises the eviction count by
        // exactly 1.
        for (int i = 0; i < 4; i++) {
            NitorCoreParticle p = particle();
            ps.add(p);
            ThaumFxBudget.track(p);
        }
        assertEquals(3, ThaumFxBudget.live());
        assertFalse(ps.get(0).m_107276_(), "the oldest live one is killed");
        assertTrue(ps.get(1).m_107276_());
        assertTrue(ps.get(3).m_107276_());
        assertEquals(evictedBefore + 1, evicted());
    }
}
