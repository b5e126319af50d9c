package com.prirevo.exthaum.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevo.exthaum.TestGame;
import com.prirevo.exthaum.registry.ThaumEntities;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The giant's damage cap: over the cap a hit is cut and enrages, under it passes as it is. */
class TaintMobsTest {

    @TempDir Path dir;

    @Test
    void theGiantCapsAHitEnragesOnceAndLetsSmallHitsThrough() {
        TestGame.game();
        ServerLevel level = new MinecraftServer(dir, 5L).m_129783_();
        TaintacleGiantEntity giant = ThaumEntities.TAINTACLE_GIANT.get().m_20615_(level);
        level.m_7967_(giant);
        giant.m_6469_(level.m_269111_().m_269425_(), 47.0F);
        assertEquals(140.0F, giant.m_21223_(), 1e-4, "47 is cut to the 35 cap");
        assertEquals(200, giant.getAnger());
        assertEquals(4, giant.m_21124_(MobEffects.f_19600_).m_19564_(), "strength from 47 / 10");
        TaintacleGiantEntity other = ThaumEntities.TAINTACLE_GIANT.get().m_20615_(level);
        level.m_7967_(other);
        other.m_6469_(level.m_269111_().m_269425_(), 20.0F);
        assertEquals(155.0F, other.m_21223_(), 1e-4);
        assertEquals(0, other.getAnger());
    }
}
