/*
 * Checks WarpLadder.apply, which is called with a player, two ints and a random source. It returns
 * the label of the band it chose or null, and for some bands it also acts on the player. Each test
 * instance builds its own ServerPlayer with a random UUID on the level of TestGame.game()'s
 * player. The WarpConfig from get() is shared, so reset() turns nostress back off after every
 * test.
 */
package com.prirevo.exthaum.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.TestGame;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WarpLadderTest {

    private final ServerLevel level = (ServerLevel) TestGame.game().player().m_9236_();
    private final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Tester"));
    private final RandomSource random = RandomSource.m_216335_(1L);

    @AfterEach
    void reset() {
        WarpConfig.get().nostress = false;
    }

    @Test
    void rollsPickTheirBand() {
        // A first int of 0 picks no band and gives null.
        assertNull(WarpLadder.apply(player, 0, 10, random));
        assertEquals("creeper-fuse", WarpLadder.apply(player, 4, 10, random));
        assertEquals("phantom-explosion", WarpLadder.apply(player, 5, 10, random));
        assertEquals("text-11", WarpLadder.apply(player, 9, 10, random));
        assertEquals("not-built:unnatural-hunger-long", WarpLadder.apply(player, 73, 10, random));
        assertEquals("not-built:guardian-mist-max x6", WarpLadder.apply(player, 93, 90, random));
        WarpConfig.get().nostress = true;
        assertEquals("nostress", WarpLadder.apply(player, 3, 10, random));
        assertEquals("text-12", WarpLadder.apply(player, 25, 10, random));
    }

    @Test
    void effectBandsApplyTheirEffectAndMercyTakesNormalWarp() {
        assertEquals("mining-fatigue", WarpLadder.apply(player, 41, 30, random));
        // Effect bands are checked by their side effect as well as their label: m_21023_ must find
        // the matching MobEffects entry on the player.
        assertTrue(player.m_21023_(MobEffects.f_19599_));
        assertEquals("blindness", WarpLadder.apply(player, 70, 30, random));
        assertTrue(player.m_21023_(MobEffects.f_19610_));
        // With NORMAL warp set to 3 first, the mercy band must take exactly one point, leaving 2.
        WarpData.set(player, WarpType.NORMAL, 3);
        assertEquals("mercy", WarpLadder.apply(player, 76, 30, random));
        assertEquals(2, WarpData.get(player, WarpType.NORMAL));
    }
}
