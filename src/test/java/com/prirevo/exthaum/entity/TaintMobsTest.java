package com.prirevo.exthaum.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintApi;
import com.prirevo.exthaum.taint.TaintBoot;
import com.prirevo.exthaum.taint.TaintSeedRegistry;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The seed's starve/feed branch, the taintacles' off-taint and lifetime damage, and the giant's damage cap. */
class TaintMobsTest {

    @TempDir Path dir;
    ServerLevel level;

    @BeforeEach
    void setUp() {
        TaintBoot.boot();
        TaintBoot.blocks("{\"enabled\":true}");
        level = new MinecraftServer(dir, 5L).m_129783_();
        level.m_8602_(0, 0, true);
    }

    @AfterEach
    void reset() {
        TaintBoot.blocks(null);
        TaintSeedRegistry.onLevelUnload(new net.minecraftforge.event.level.LevelEvent.Unload(level));
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    int taintAround(BlockPos c, int r) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) if (TaintApi.isTaint(level, p)) n++;
        return n;
    }

    @Test
    void aSeedWithoutFluxStarvesAndABoostedOneLaysTaint() {
        TaintSeedEntity seed = spawn(ThaumEntities.TAINT_SEED.get(), 8.5, 8.5);
        ticks(20);
        assertEquals(74.5F, seed.m_21223_(), 1e-4, "no aura here: a growth cycle starves it");
        assertEquals(0, taintAround(seed.m_20183_(), 3));
        assertEquals(1, TaintSeedRegistry.count(level));
        seed.boost = 10;
        ticks(10);
        assertTrue(taintAround(seed.m_20183_(), 3) > 0, "boosted growth skips the flux check");
        assertEquals(74.5F, seed.m_21223_(), 1e-4);
    }

    @Test
    void aTaintacleOffTaintIsHurtEachCycleAndASmallOneDiesAfterItsLifetime() {
        TaintacleEntity big = spawn(ThaumEntities.TAINTACLE.get(), 4.5, 4.5);
        TaintacleEntity onTaint = spawn(ThaumEntities.TAINTACLE.get(), 8.5, 4.5);
        TaintApi.place(level, new BlockPos(8, 64, 4), level.f_46441_);
        TaintacleSmallEntity small = spawn(ThaumEntities.TAINTACLE_SMALL.get(), 12.5, 4.5);
        TaintApi.place(level, new BlockPos(12, 64, 4), level.f_46441_);
        ticks(40);
        assertEquals(48.0F, big.m_21223_(), 1e-4);
        assertEquals(50.0F, onTaint.m_21223_(), 1e-4);
        assertTrue(small.m_6084_());
        ticks(161);
        assertFalse(small.m_6084_(), "200 ticks of life, then 10 damage");
    }

    @Test
    void theGiantCapsAHitEnragesOnceAndLetsSmallHitsThrough() {
        TaintacleGiantEntity giant = spawn(ThaumEntities.TAINTACLE_GIANT.get(), 4.5, 4.5);
        giant.m_6469_(level.m_269111_().m_269425_(), 47.0F);
        assertEquals(140.0F, giant.m_21223_(), 1e-4, "47 is cut to the 35 cap");
        assertEquals(200, giant.getAnger());
        assertEquals(4, giant.m_21124_(MobEffects.f_19600_).m_19564_(), "strength from 47 / 10");
        TaintacleGiantEntity other = spawn(ThaumEntities.TAINTACLE_GIANT.get(), 8.5, 4.5);
        other.m_6469_(level.m_269111_().m_269425_(), 20.0F);
        assertEquals(155.0F, other.m_21223_(), 1e-4);
        assertEquals(0, other.getAnger());
    }
}
