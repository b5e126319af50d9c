/*
 * Spawns taint mobs in a fresh server level and checks how they take damage. The giant cuts each
 * hit down to a cap and is enraged by a large hit. A seed's lowered health survives being written
 * to a tag and read into a new entity.
 */
package com.prirevo.exthaum.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevo.exthaum.TestGame;
import com.prirevo.exthaum.registry.ThaumEntities;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The giant's damage cap, and a seed's health kept across a save and load. */
class TaintMobsTest {

    @TempDir Path dir;

    @Test
    void theGiantCapsAHitEnragesOnceAndLetsSmallHitsThrough() {
        TestGame.game();
        ServerLevel level = new MinecraftServer(dir, 5L).m_129783_();
        TaintacleGiantEntity giant = ThaumEntities.TAINTACLE_GIANT.get().m_20615_(level);
        level.m_7967_(giant);
        giant.m_6469_(level.m_269111_().m_269425_(), 47.0F);
        // The giant's full health here is 175: 175 − 35 = 140. A 20-point hit on the second giant
        // leaves 155.
        assertEquals(140.0F, giant.m_21223_(), 1e-4, "47 is cut to the 35 cap");
        assertEquals(200, giant.getAnger());
        // Integer division gives 47 / 10 = 4 as the strength amplifier.
        assertEquals(4, giant.m_21124_(MobEffects.f_19600_).m_19564_(), "strength from 47 / 10");
        TaintacleGiantEntity other = ThaumEntities.TAINTACLE_GIANT.get().m_20615_(level);
        level.m_7967_(other);
        other.m_6469_(level.m_269111_().m_269425_(), 20.0F);
        assertEquals(155.0F, other.m_21223_(), 1e-4);
        // A hit under the cap passes whole and sets no anger.
        assertEquals(0, other.getAnger());
    }

    @Test
    void aSeedLoadedFromSavedDataKeepsItsDamage() {
        TestGame.game();
        ServerLevel level = new MinecraftServer(dir, 5L).m_129783_();
        TaintSeedEntity seed = ThaumEntities.TAINT_SEED.get().m_20615_(level);
        level.m_7967_(seed);
        seed.m_6469_(level.m_269111_().m_269425_(), 30.0F);
        TaintSeedEntity loaded = ThaumEntities.TAINT_SEED.get().m_20615_(level);
        loaded.m_20258_(seed.m_20240_(new CompoundTag()));
        // The original leaves the level before the copy is added, so the copy is the only seed
        // there.
        seed.m_146870_();
        level.m_7967_(loaded);
        // 45 is the 75 full health less the 30 damage, so the loaded tag carried the damage over;
        // a fresh seed would be at full health.
        assertEquals(45.0F, loaded.m_21223_(), 1e-4);
    }
}
