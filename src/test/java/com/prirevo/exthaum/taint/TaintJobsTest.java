/*
 * Runs the taint spread, taint creatures, flux rifts and the Flux Taint effect through console
 * commands and entity NBT dumps. Each test works at its own coordinates, so taint left by one does
 * not enter another's counts. clear runs after each test: it calls m_146870_ on every entity that
 * is not a player, resets the player's effects and health to 20.0F, and moves them back to the
 * origin. count pulls the number from the output of /thaumtaint count and fails if no such line
 * was printed. Many expected health values are exact, so changing damage, healing or caps changes
 * them.
 */
package com.prirevo.exthaum.taint;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.entity.TaintSeedEntity;
import com.prirevo.exthaum.entity.TaintacleGiantEntity;
import com.prirevo.exthaum.rift.FluxRiftEntity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The taint, taint mob, flux rift and Flux Taint jobs, typed at the stand-in game's console; each job in its own spot. */
class TaintJobsTest {

    static ServerLevel level() {
        return (ServerLevel) game().player().m_9236_();
    }

    /** The taint count a /thaumtaint count printed. */
    static int count(String out) {
        // The two spaces after "blocks" must match the printed format exactly, or the find fails.
        Matcher m = Pattern.compile("taint blocks  (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    @AfterEach
    void clear() {
        // The entity list is copied first and the loop walks the copy.
        for (Entity e : new ArrayList<>(level().entities())) if (!(e instanceof Player)) e.m_146870_();
        game().player().m_21220_().clear();
        game().player().m_21153_(20.0F);
        run("/tp 0.5 64 0.5", "wait 1");
    }

    @Test
    void theHarnessPrintsWhatItComputes() {
        // One block is placed at 60,64,60 and a radius-1 patch of 3 x 3 = 9 at 64,64,60; a
        // radius-3 count around 62,64,60 covers both, giving 9 + 1 = 10, and no seeds are
        // registered yet.
        String out = run("/thaumtaint place 60 64 60", "/thaumtaint patch 64 64 60 1", "/thaumtaint count 62 64 60 3",
                "/thaumtaint seeds", "/thaumtaint probe 60 64 60");
        assertTrue(out.contains("PLACE TAINT at 60,64,60") && out.contains("── placed"), out);
        assertTrue(out.contains("placed 9   refused 0"), out);
        assertEquals(10, count(out));
        assertTrue(out.contains("registered 0") && out.contains("blockLayerEnabled true"), out);
    }

    @Test
    void fibreSpreadsNearAFedSeedDecaysWithoutOneAndTheTaintBlocksPlace() {
        // Both spots are force-loaded so they tick for all 3000 ticks; the 200 flux feeds the seed
        // beside the 7 x 7 = 49-block patch, while the 5 x 5 = 25-block patch at z 40 has no seed,
        // so fewer than 25 means it decayed and more than 49 means the other spread.
        String out = run("/forceload add 40 40", "/forceload add 40 -40", "wait 20", "/thaumaura addflux 40 64 -40 200",
                "/summon exthaum:thaum_taint_seed 40.5 64 -39.5", "/thaumtaint patch 40 64 -40 3", "/thaumtaint patch 40 64 40 2",
                "wait 3000", "/thaumtaint count 40 64 40 2");
        assertTrue(count(out) < 25, "fibres far from any seed decayed: " + out);
        assertTrue(count(run("/thaumtaint count 40 64 -40 8")) > 49, "fibres near the fed seed spread");
        // Using the tainted rock on the block at y 63 places it above, at y 64, where it is
        // checked.
        run("/give Dev exthaum:thaum_tainted_rock", "hold 0", "use 60 63 -60");
        assertEquals(TaintBlocks.TAINTED_ROCK.get(), level().m_8055_(new BlockPos(60, 64, -60)).m_60734_());
    }

    @Test
    void aSeedRegistersStarvesWithoutFluxLaysTaintAndRaisesATaintacleAtItsTarget() {
        // A plain seed with no flux, a prime seed and a seed with boost 20 are summoned; after 21
        // ticks all three must be registered, and only the boosted one has laid taint around
        // -81,64,40.
        String out = run("/tp -40.5 64 44.5", "/thaumtaint place -41 64 44", "/summon exthaum:thaum_taint_seed -40.5 64 40.5",
                "/summon exthaum:thaum_taint_seed_prime -40.5 64 80.5", "/summon exthaum:thaum_taint_seed -80.5 64 40.5 {boost:20}",
                "wait 21", "/thaumtaint seeds", "/thaumtaint count -81 64 40 3");
        assertTrue(out.contains("registered 3") && out.contains("-41 64 40"), out);
        assertTrue(count(out) > 0, "the boosted seed laid taint " + out);
        // The box around -40.5,40.5 picks out the seed that had no flux.
        TaintSeedEntity starved = level().m_45976_(TaintSeedEntity.class, new AABB(-41, 64, 40, -40, 65, 41)).get(0);
        // Health of exactly 74.5 shows that one growth cycle ran and starved it.
        assertEquals(74.5F, starved.m_21223_(), 1e-4, "no flux: the first growth cycle starved it");
        // The player stands on the taint placed at -41,64,44, so 20 more ticks should raise a
        // small taintacle there and give the player Flux Taint.
        out = run("wait 20", "/data get entity @e[type=exthaum:thaum_taintacle_small]", "/data get entity @s");
        assertTrue(out.contains("exthaum:thaum_taintacle_small has"), "raised at the player standing on taint " + out);
        assertTrue(out.contains("\"forge:id\":\"exthaum:thaum_flux_taint\""), out);
    }

    @Test
    void fluxTaintHarmsThePlayer() {
        run("/tp 90.5 64 94.5", "/summon exthaum:thaum_taint_seed 90.5 64 90.5", "wait 21");
        // Every non-player entity, the seed included, is passed to m_146870_ once the effect has
        // been applied, so any later harm comes from the effect alone.
        level().entities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        String out = run("/tp 0.5 64 0.5", "wait 80", "/data get entity @s");
        // From 20 health, 18.0 is two points lost, which the message counts as two effect ticks in
        // 80 ticks.
        assertTrue(out.contains("Health:18.0f"), "two Flux Taint ticks of the taint damage type " + out);
    }

    @Test
    void taintaclesAreHurtOffTaintAndASmallOneDiesAfterItsLifetime() {
        // The large taintacle stands off the taint placed at -44,64,-40 and drops to 48.0 in 40
        // ticks; the small one stands on it and still dies once 170 more ticks pass.
        String out = run("/summon exthaum:thaum_taintacle -40.5 64 -40.5", "/thaumtaint place -44 64 -40",
                "/summon exthaum:thaum_taintacle_small -43.5 64 -39.5", "wait 40", "/data get entity @e[type=exthaum:thaum_taintacle]");
        assertTrue(out.contains("Health:48.0f"), out);
        out = run("wait 170");
        assertTrue(out.contains("[death] exthaum:thaum_taintacle_small died"), out);
    }

    @Test
    void theGiantShowsItsBossBarCapsAnOrbBlastEnragesAndHeals() {
        // The giant stands on taint; the swarm with the fixed UUID and damBonus 100 owns the orb,
        // which flies +z into the giant, so the blast is capped and enrages it.
        String out = run("/thaumtaint place 20 64 90", "/summon exthaum:thaum_taintacle_giant 20.5 64 90.5",
                "/summon exthaum:thaum_taint_swarm 30 70 100 {UUID:[I;0,0,0,7],damBonus:100b}",
                "/summon exthaum:thaum_eldritch_orb 20.5 65 88.5 {Motion:[0.0d,0.0d,0.5d],Owner:[I;0,0,0,7]}", "wait 5",
                "/data get entity @e[type=exthaum:thaum_taintacle_giant]");
        assertTrue(out.contains("[boss bar] exthaum:thaum_taintacle_giant shown to Dev"), out);
        assertTrue(out.contains("Health:140.0f") && out.contains("minecraft:strength"), "67.9 capped to 35, enraged " + out);
        // The giant is fetched before the wait so that the health read afterward belongs to the
        // same entity, which should have healed above 140.
        TaintacleGiantEntity giant = level().m_45976_(TaintacleGiantEntity.class, new AABB(10, 60, 80, 30, 70, 100)).get(0);
        run("wait 40");
        assertTrue(giant.m_21223_() > 140.0F);
    }

    @Test
    void theCrawlerPaintsTaintAndTheSwarmWeakensThePlayer() {
        // The crawler starts 8 blocks from the player and paints taint around 90,64,-6 on its way,
        // while the swarm beside the player applies weakness within 60 ticks.
        String out = run("/tp 90.5 64 -10.5", "/summon exthaum:thaum_taint_crawler 90.5 64 -2.5",
                "/summon exthaum:thaum_taint_swarm 92 66 -10", "wait 60", "/thaumtaint count 90 64 -6 6", "/data get entity @s");
        assertTrue(count(out) > 0, out);
        assertTrue(out.contains("minecraft:weakness"), out);
    }

    @Test
    void theFocusBoltHitsAndTheOrbExpires() {
        // The bolt starts 6 blocks west of the taintacle and moves 0.8 per tick toward it, so
        // within 10 ticks it hits (health 46.0) and is gone; the orb flies off elsewhere and must
        // expire within 100 more ticks.
        String out = run("/summon exthaum:thaum_taintacle 10.5 64 -90.5",
                "/summon exthaum:thaum_focus_bolt 4.5 65 -90.5 {Motion:[0.8d,0.0d,0.0d]}",
                "/summon exthaum:thaum_eldritch_orb 4.5 70 -80.5 {Motion:[0.5d,0.0d,0.0d]}", "wait 10",
                "/data get entity @e[type=exthaum:thaum_taintacle]", "/data get entity @e[type=exthaum:thaum_focus_bolt]");
        assertTrue(out.contains("Health:46.0f") && out.contains("[error] No entity was found"), out);
        assertFalse(run("wait 100", "/data get entity @e[type=exthaum:thaum_eldritch_orb]").contains("has the following"));
    }

    @Test
    void riftsOpenFromTheAuraAndASummonedOneGrowsDecaysAndCollapses() {
        // 4000 flux at -88,-88 should open a rift on its own; the check waits up to 20 x 20 = 400
        // ticks for one to appear in the box.
        run("wait 20", "/thaumaura addflux -88 64 -88 4000");
        AABB around = new AABB(-120, 0, -120, -60, 320, -60);
        for (int i = 0; i < 20 && level().m_45976_(FluxRiftEntity.class, around).isEmpty(); i++) run("wait 20");
        assertFalse(level().m_45976_(FluxRiftEntity.class, around).isEmpty(), "the aura trigger opened a rift");
        // The flux is drained and the opened rifts are removed before the summoned one is watched,
        // so the values seen after that come only from the summoned rift.
        AuraApi.drainFlux(level(), new BlockPos(-88, 64, -88), 4000.0F);
        level().m_45976_(FluxRiftEntity.class, around).forEach(Entity::m_146870_);
        String out = run("/summon exthaum:thaum_flux_rift -90 70 0", "wait 600",
                "/data get entity @e[type=exthaum:thaum_flux_rift]");
        // After 600 ticks the summoned rift is expected at size 1 with a stability of exactly
        // -1.0.
        assertTrue(out.contains("size:1") && out.contains("stability:-1.0d"), out);
        // A collapsing rift of size 5 must be gone within 3 ticks.
        run("/summon exthaum:thaum_flux_rift -90 70 40 {size:5,collapsing:1b}", "wait 3");
        assertTrue(level().m_45976_(FluxRiftEntity.class, new AABB(-91, 69, 39, -89, 71, 41)).isEmpty(), "the collapse completed");
    }

    @Test
    void aVeryUnstableRiftCollapsesIntoFluxTaint() {
        // A stability of -50 is below the -25 cut and so very unstable; a collapse one block from
        // the player should leave the player with Flux Taint.
        String out = run("/tp -90.5 64 -40.5", "/summon exthaum:thaum_flux_rift ~1 ~ ~ {size:4,collapsing:1b,stability:-50.0d}",
                "wait 3", "/data get entity @s");
        assertTrue(out.contains("\"forge:id\":\"exthaum:thaum_flux_taint\""), out);
    }
}
