/*
 * Checks the flux taint effect in a server level built fresh for each test: which counts and
 * amplifiers make its periodic hook fire, and what one application does to a player and to a taint
 * crawler. The player is an anonymous subclass that stores the id string of each damage source
 * hitting it in hurtBy. This lets the test see which damage type the effect used.
 */
package com.prirevo.exthaum.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.TestGame;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintBlocks;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Flux Taint: its tick interval, its damage type, and the tainted mobs it heals. */
class FluxTaintEffectTest {

    @TempDir Path dir;
    ServerLevel level;
    /**
     * Set by the player's hurt override below, and left null if the effect never hurts the player.
     */
    String hurtBy;

    @BeforeEach
    void setUp() {
        TestGame.game();
        MinecraftServer server = new MinecraftServer(dir, 11L);
        level = server.m_129783_();
    }

    @Test
    void ticksEvery40TicksHalvedPerAmplifier() {
        FluxTaintEffect e = (FluxTaintEffect) TaintBlocks.FLUX_TAINT.get();
        // At amplifier 0 the interval is 40, so 80 fires and 20 does not. Amplifier 1 halves it to
        // 20, which divides 20.
        assertTrue(e.m_6584_(80, 0));
        assertFalse(e.m_6584_(20, 0));
        assertTrue(e.m_6584_(20, 1));
        assertTrue(e.m_6584_(7, 6), "from amplifier 6 it ticks every tick");
    }

    @Test
    void hurtsThroughTheTaintDamageTypeAndHealsTaintedMobs() {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "T")) {
            @Override
            public boolean m_6469_(DamageSource source, float amount) {
                hurtBy = source.m_19385_();
                return super.m_6469_(source, amount);
            }
        };
        level.m_7967_(player);
        TaintBlocks.FLUX_TAINT.get().m_6742_(player, 0);
        assertEquals("exthaum.taint", hurtBy);
        // One application at amplifier 0 takes a single point from the player's 20 health.
        assertEquals(19.0F, player.m_21223_(), 1e-4);
        LivingEntity crawler = ThaumEntities.TAINT_CRAWLER.get().m_20615_(level);
        level.m_7967_(crawler);
        // The crawler starts at 4 health, so one point of healing shows as 5 instead of being lost
        // at full health.
        crawler.m_21153_(4.0F);
        TaintBlocks.FLUX_TAINT.get().m_6742_(crawler, 0);
        assertEquals(5.0F, crawler.m_21223_(), 1e-4);
    }
}
