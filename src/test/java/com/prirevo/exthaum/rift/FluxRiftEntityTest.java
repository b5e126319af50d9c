/*
 * Checks how FluxRiftEntity turns a stability value into one of four tiers, with cuts at -25, 0
 * and 50. setUp builds a separate level from a new MinecraftServer in a temporary directory, and
 * the rift is spawned there rather than in the shared player's level. Each cut is probed just
 * below it and exactly on it.
 */
package com.prirevo.exthaum.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevo.exthaum.TestGame;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rift's stability tiers. */
class FluxRiftEntityTest {

    @TempDir Path dir;
    ServerLevel level;

    @BeforeEach
    void setUp() {
        TestGame.game();
        level = new MinecraftServer(dir, 9L).m_129783_();
    }

    /**
     * Creates the rift at 0.5, 80, 0.5 with the given size and adds it to the test level before
     * returning it.
     */
    FluxRiftEntity rift(int size) {
        FluxRiftEntity r = RiftEntities.FLUX_RIFT.get().m_20615_(level);
        r.m_6034_(0.5, 80, 0.5);
        r.riftSize(size);
        level.m_7967_(r);
        return r;
    }

    @Test
    void stabilityFallsIntoTheTierBelowEachConfiguredCut() {
        FluxRiftEntity r = rift(1);
        // A value equal to a cut falls into the tier above it: -25.01 is VERY_UNSTABLE but -25.0
        // is UNSTABLE, -0.01 is UNSTABLE but 0.0 is STABLE, and 49.99 is STABLE but 50.0 is
        // VERY_STABLE.
        double[] at = {-25.01, -25.0, -0.01, 0.0, 49.99, 50.0};
        FluxRiftEntity.Stability[] tier = {FluxRiftEntity.Stability.VERY_UNSTABLE, FluxRiftEntity.Stability.UNSTABLE,
                FluxRiftEntity.Stability.UNSTABLE, FluxRiftEntity.Stability.STABLE, FluxRiftEntity.Stability.STABLE,
                FluxRiftEntity.Stability.VERY_STABLE};
        for (int i = 0; i < at.length; i++) {
            r.riftStability(at[i]);
            assertEquals(tier[i], r.stability(), "stability " + at[i]);
        }
    }
}
