package com.prirevo.exthaum.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.taint.TaintBoot;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rift's stability tiers and the end of its collapse. */
class FluxRiftEntityTest {

    @TempDir Path dir;
    ServerLevel level;

    @BeforeEach
    void setUp() {
        TaintBoot.boot();
        level = new MinecraftServer(dir, 9L).m_129783_();
    }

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
        double[] at = {-25.01, -25.0, -0.01, 0.0, 49.99, 50.0};
        FluxRiftEntity.Stability[] tier = {FluxRiftEntity.Stability.VERY_UNSTABLE, FluxRiftEntity.Stability.UNSTABLE,
                FluxRiftEntity.Stability.UNSTABLE, FluxRiftEntity.Stability.STABLE, FluxRiftEntity.Stability.STABLE,
                FluxRiftEntity.Stability.VERY_STABLE};
        for (int i = 0; i < at.length; i++) {
            r.riftStability(at[i]);
            assertEquals(tier[i], r.stability(), "stability " + at[i]);
        }
    }

    @Test
    void aCollapsingRiftShrinksUntilItsRibbonIsDownToTheMinimumThenIsGone() {
        FluxRiftEntity r = rift(5);
        r.setCollapsing(true);
        level.tick();
        assertEquals(4, r.riftSize());
        assertEquals(5, r.maxSize());
        level.tick();
        assertTrue(level.entities().contains(r), "size 3 leaves a four-point ribbon");
        level.tick();
        assertFalse(level.entities().contains(r), "size 2 leaves three points, the minimum: the collapse completes");
    }
}
