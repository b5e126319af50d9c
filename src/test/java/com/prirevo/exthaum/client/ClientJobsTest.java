/*
 * Checks the client side of the program: entity and block entity renderers, the five particle
 * types, the taintacle model's geometry, the particle budget and its /thaumfx report, the book
 * screen, and particles started by server-side blocks. Results come from the last frame's per-type
 * particle and vertex counts, from ThaumFxBudget and ThaumFxTick, and from figures parsed out of
 * printed text with fx(). The budget, the ThaumFxConfig dials and the fps persist across tests.
 * For that reason settle() removes non-player entities, resets fps and three dials, turns sneaking
 * off and waits for motes to die.
 */
package com.prirevo.exthaum.client;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirevo.exthaum.client.fx.NitorFlameOptions;
import com.prirevo.exthaum.client.fx.ThaumFxBudget;
import com.prirevo.exthaum.client.fx.ThaumFxConfig;
import com.prirevo.exthaum.client.fx.ThaumFxTick;
import com.prirevo.exthaum.client.fx.ThaumFxTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client jobs, typed at the stand-in game's console. */
class ClientJobsTest {

    /**
     * One client instance is read by every test.
     */
    static final Minecraft MC = Minecraft.m_91087_();

    /** Live particles of a type in the last frame. */
    static int live(String type) {
        // A type with no particle in the frame counts as 0 rather than failing.
        return MC.f_91060_.lastFrame().particles().getOrDefault(type, 0);
    }

    /** A figure of the /thaumfx debug line, e.g. "live". */
    static long fx(String printed, String key) {
        // Takes the first key=digits match. For example, "live=40" gives 40. A missing key fails
        // the test and shows the printed text.
        Matcher m = Pattern.compile(key + "=(\\d+)").matcher(printed);
        assertTrue(m.find(), printed);
        return Long.parseLong(m.group(1));
    }

    @AfterEach
    void settle() {
        // The entity list is copied first, so the loop walks a fixed snapshot while the call runs
        // on each non-player entity.
        for (Entity e : new ArrayList<>(game().server().m_129783_().entities())) if (!(e instanceof Player)) e.m_146870_();
        // These four lines restore the values that tests change: 60 fps and the dials 10, 90 and
        // 8.
        MC.setFps(60);
        ThaumFxConfig.chargeScanRadius = 10;
        ThaumFxConfig.chargeGateDenominator = 90;
        ThaumFxConfig.moteFrames = 8;
        // every mote has died by then
        run("sneak off", "wait 140");
    }

    @Test
    void everyEntityTypeAndTheMatrixAreDrawnByTheirRenderers() {
        // Twelve entities and one active matrix are placed, and one tick is waited so a frame
        // draws them.
        String out = run("/summon exthaum:thaum_taint_seed 3 64 3", "/summon exthaum:thaum_taint_seed_prime -3 64 3",
                "/summon exthaum:thaum_taintacle 3 64 -3", "/summon exthaum:thaum_taintacle_small -3 64 -3",
                "/summon exthaum:thaum_taintacle_giant 5 64 0", "/summon exthaum:thaum_taint_crawler 0 64 5",
                "/summon exthaum:thaum_taint_swarm 0 66 -5", "/summon exthaum:thaum_eldritch_orb 2 66 0",
                "/summon exthaum:thaum_focus_bolt -2 66 0", "/summon exthaum:thaum_flux_rift 0 66 8",
                "/summon exthaum:golem 4 64 4",
                "/summon exthaum:following_item -4 64 -4 {Item:{id:\"minecraft:stone\",Count:1b}}",
                "/setblock 0 64 -8 exthaum:thaum_infusion_matrix{Active:1b}", "wait 1", "screenshot");
        // The twelve summons split into six renderer groups whose counts add up to twelve.
        assertTrue(out.contains("[frame] entities: EldritchOrbRenderer x1 FluxRiftRenderer x1 ItemEntityRenderer x1"
                + " NoopRenderer x3 TaintChainRenderer x5 TaintCrawlerRenderer x1"), out);
        assertTrue(out.contains("[frame] block entities: InfusionMatrixRenderer x1"), out);
        Map<String, Integer> v = MC.f_91060_.lastFrame().vertices();
        // base, nine segments, head and orb: six four-cornered faces each, for the taintacle and the small one
        assertEquals(2 * 12 * 24, v.get("entity_cutout_no_cull[exthaum:textures/entity/taintacle.png]"));
        // Eight boxes of six four-cornered faces give 192 vertices.
        assertEquals(8 * 24, v.get("entity_cutout_no_cull[exthaum:textures/block/infuser_normal.png]"));
        assertTrue(v.get("entity_cutout_no_cull[exthaum:textures/entity/crawler.png]") > 0);
        run("/setblock 0 64 -8 minecraft:air");
    }

    @Test
    void theFiveParticleTypesAreMadeByTheirProvidersTrackedAndReleased() {
        // The particles are added straight to the client level, and the budget counts each one at
        // once, before any tick.
        var level = MC.f_91073_;
        level.m_7106_(ThaumFxTypes.TAINT_MOTE, 1, 65, 1, 0, 0, 0);
        level.m_7106_(ThaumFxTypes.DAEMON_MOTE, 1, 65, 1, 0, 0, 0);
        level.m_7106_(ThaumFxTypes.SLASH, 1, 65, 1, 0.1, 0, 0);
        level.m_7106_(ThaumFxTypes.NITOR_CORE, 1, 65, 1, 0, 0, 0);
        level.m_7106_(new NitorFlameOptions(0xFF0000), 1, 65, 1, 0, 0, 0);
        assertEquals(5, ThaumFxBudget.live());
        run("wait 1", "screenshot");
        for (String t : new String[]{"thaum_taint_mote", "thaum_daemon_mote", "thaum_slash", "thaum_nitor_core", "thaum_nitor_flame"}) {
            assertEquals(1, live("exthaum:" + t), t);
        }
        // Each particle draws four vertices, so 20 in the whole frame means nothing else drew.
        assertEquals(4 * 5, MC.f_91060_.lastFrame().vertices().values().stream().mapToInt(Integer::intValue).sum());
        // After 140 ticks every particle has died, and the budget must have let go of all five.
        assertTrue(fx(run("wait 140", "/thaumfx"), "live") == 0, "the budget lets go of dead particles");
    }

    @Test
    void aTaintacleKeepsItsHeadFullSizePastTheTaperedSegments() {
        TaintChainModel<Entity> model = new TaintChainModel<>(TaintChainModel.createLayer(10, false).m_171564_(), 10, false);
        model.m_6973_(null, 0, 0, 0, 0, 0);
        List<double[]> at = new ArrayList<>();
        // The consumer records only the positions passed to it and ignores all other vertex data.
        model.m_7695_(new PoseStack(), new VertexConsumer() {
            public VertexConsumer m_5483_(double x, double y, double z) { at.add(new double[]{x, y, z}); return this; }
            public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_7122_(int u, int v) { return this; }
            public VertexConsumer m_7120_(int u, int v) { return this; }
            public VertexConsumer m_5601_(float x, float y, float z) { return this; }
            public void m_5752_() {}
        }, 0, 0, 1, 1, 1, 1);
        // base and nine segments of 24 vertices come first; the head's first edge is its 12 pixels
        double[] a = at.get(240), b = at.get(241);
        // 12 pixels at 16 per block is 0.75.
        assertEquals(0.75, Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2)), 1e-4);
    }

    @Test
    void aOneFrameMoteIsMadeAndTicks() {
        ThaumFxConfig.moteFrames = 1;
        MC.f_91073_.m_7106_(ThaumFxTypes.TAINT_MOTE, 1, 65, 1, 0, 0, 0);
        // Two ticks pass, so the one-frame mote has to survive its ticks to be counted.
        run("wait 2", "screenshot");
        assertEquals(1, live("exthaum:thaum_taint_mote"));
    }

    @Test
    void statusPrintsTheBudgetAndDials() {
        String out = run("/thaumfx");
        // These are the figures as printed after settle(): no live particles, tier 0 and fps 60.
        assertTrue(out.contains("thaum-fx: live=0 cap=600 tier=0 fps=60"), out);
        assertTrue(out.contains("gate: nextInt(44) <= depth"), out);
        assertTrue(out.contains("daemon: 2.0/tick x 29 body points -> steady state ~220 motes"), out);
    }

    @Test
    void burstIsAdmittedThinnedByTheFpsBrakeAndCappedByEviction() {
        // Without the fps brake, all 40 are admitted and live.
        String out = run("/thaumfx burst 40");
        assertTrue(out.contains("thaumfx burst: asked 40, admitted 40\n"), out);
        assertEquals(40, fx(out, "live"));

        // One frame below the threshold puts the budget on its first brake tier.
        MC.setFps(ThaumFxConfig.fpsBrakeThreshold - 1);
        out = run("/thaumfx burst 300");
        Matcher m = Pattern.compile("asked 300, admitted (\\d+)  <- budget thinned (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        long admitted = Long.parseLong(m.group(1)), thinned = Long.parseLong(m.group(2));
        // tier 1 of 3 drops about a third
        assertTrue(thinned > 50 && thinned < 150 && admitted + thinned == 300, out);
        MC.setFps(60);

        long evicted = fx(out, "evicted");
        // Adding 700 to a cap of 600 evicts everything above it. With 200 admitted before, 40 +
        // 200 + 700 - 600 gives 340 more evicted.
        out = run("/thaumfx burst 700");
        assertEquals(600, fx(out, "live"));
        assertEquals(evicted + 40 + admitted + 700 - 600, fx(out, "evicted"));
    }

    @Test
    void gooSamplesTheGateAgainstItsExpectedRate() {
        // With depth 3, the expected rate is 4/44, about 91 hits in 1000. The three printed
        // decimals equal the hit count, so 91 shows as 0.091.
        String out = run("/thaumfx goo 3");
        Matcher m = Pattern.compile("thaumfx goo depth=3: (\\d+)/1000 hit = 0\\.(\\d+)   expected \\(depth\\+1\\)/44 = 0\\.091").matcher(out);
        assertTrue(m.find(), out);
        int hits = Integer.parseInt(m.group(1));
        assertEquals(hits, Integer.parseInt(m.group(2)));
        // The accepted range of 41 to 149 leaves room around the expected 91.
        assertTrue(hits > 40 && hits < 150, out);
    }

    @Test
    void daemonRaisesTheTestSilhouetteUntilOff() {
        // The silhouette is asked for at 3.0 m for 2 seconds.
        String out = run("/thaumfx daemon 2 3.0");
        assertTrue(out.contains("thaumfx daemon: 3.0m silhouette at ") && out.contains(" for 2s"), out);
        out = run("wait 20", "/thaumfx", "screenshot");
        assertTrue(out.contains("test silhouette ACTIVE"), out);
        assertTrue(live("exthaum:thaum_daemon_mote") > 5, out);
        assertTrue(run("/thaumfx daemon off").contains("thaumfx daemon: cleared"));
        // Off ends the silhouette at once, before its 2 seconds run out. The emitted count must
        // then stay frozen over the next 5 ticks.
        assertFalse(ThaumFxTick.testActive());
        int emitted = ThaumFxTick.testMotesEmitted();
        run("wait 5");
        assertEquals(emitted, ThaumFxTick.testMotesEmitted());
    }

    @Test
    void bookOpensTheThaumonomiconAndScreenshotWritesIt() throws Exception {
        // The named screenshot writes book.png under the game directory's screenshots folder.
        String out = run("/thaumfx book", "screenshot book");
        assertTrue(out.contains("[client] screen ThaumonomiconScreen opened"), out);
        Path png = FMLPaths.GAMEDIR.get().resolve("screenshots").resolve("book.png");
        assertTrue(Files.size(png) > 0);
        // Once the screen is closed, a plain screenshot prints frame details and writes no file.
        out = run("close", "screenshot");
        assertFalse(out.contains("written to"), out);
        assertTrue(out.contains("[frame] particles:"), out);
    }

    @Test
    void chargeGlowPuffsMotesOverAChargedPedestal() {
        // With both dials at 1, the mote count depends on the pedestal's charge, so charge=0 must
        // give none.
        ThaumFxConfig.chargeScanRadius = 1;
        ThaumFxConfig.chargeGateDenominator = 1;
        run("/setblock 1 64 0 exthaum:thaum_pedestal[charge=0]", "wait 5", "screenshot");
        assertEquals(0, live("exthaum:thaum_taint_mote"));
        run("/setblock 1 64 0 exthaum:thaum_pedestal[charge=3]", "wait 5", "screenshot");
        assertTrue(live("exthaum:thaum_taint_mote") > 0);
        run("/setblock 1 64 0 minecraft:air");
    }

    @Test
    void levelUnloadClearsTheBudget() {
        // The count starts from whatever is still live.
        int live = ThaumFxBudget.live();
        run("/thaumfx burst 10");
        assertEquals(live + 10, ThaumFxBudget.live());
        // Posting the server level's unload must leave the count alone. Only the client level's
        // unload clears it to 0.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(game().server().m_129783_()));
        assertEquals(live + 10, ThaumFxBudget.live(), "a server level's unload leaves the client's particles");
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(MC.f_91073_));
        assertEquals(0, ThaumFxBudget.live());
    }

    @Test
    void nitorBlocksDrawFlamesAndCores() {
        // 20 ticks let the orange nitor produce several flames and at least one core.
        run("/setblock 2 64 0 exthaum:thaum_nitor_orange", "wait 20", "screenshot");
        assertTrue(live("exthaum:thaum_nitor_flame") > 5);
        assertTrue(live("exthaum:thaum_nitor_core") >= 1);
        run("/setblock 2 64 0 minecraft:air");
    }

    @Test
    void aDroppedNitorTrailsWisps() {
        game().player().m_150109_().m_6211_();
        // The dropped item, rather than a placed block, must make more than five cores within 20
        // ticks.
        run("/give Dev exthaum:thaum_nitor_yellow", "hold 0", "look 0.5 64 3.5", "drop", "wait 20", "screenshot");
        assertTrue(live("exthaum:thaum_nitor_core") > 5);
    }

    @Test
    void taintAndChaosSourcePuffMotesFromTheServer() {
        // a fibre with no seed near decays on its random tick (every tick here), puffing three motes
        game().server().m_129783_().m_46469_().set(GameRules.f_46143_, 4096);
        // Counting admissions rather than live particles catches the motes even if they die within
        // the tick.
        long before = ThaumFxBudget.admittedCount();
        run("/setblock 2 64 2 exthaum:thaum_taint_fibre", "wait 1");
        game().server().m_129783_().m_46469_().set(GameRules.f_46143_, 3);
        // The block at 2 64 2 must be gone after the single waited tick.
        assertTrue(game().server().m_129783_().m_8055_(new BlockPos(2, 64, 2)).m_60795_());
        assertEquals(before + 3, ThaumFxBudget.admittedCount());
        // The 140-tick wait lets the fibre's motes die, so later motes come from the chaos source
        // after its 21 ticks.
        run("wait 140", "/setblock 0 64 3 exthaum:thaum_chaos_source", "wait 21", "screenshot");
        assertTrue(live("exthaum:thaum_taint_mote") > 0);
        run("/setblock 0 64 3 minecraft:air");
    }

    @Test
    void slashAndSoundingMessagesShowOnTheClient() {
        // The two crawlers stand side by side in the line of view, and at least two slashes must
        // be drawn.
        run("/give Dev minecraft:stick{infench:[{id:5,lvl:2}]}", "/give Dev minecraft:stick{infench:[{id:3,lvl:1}]}",
                "/summon exthaum:thaum_taint_crawler 0.5 64 2.5", "/summon exthaum:thaum_taint_crawler 1.5 64 2.5",
                "hold 0", "look 0.5 64.3 2.5", "attack", "wait 1", "screenshot");
        assertTrue(live("exthaum:thaum_slash") >= 2);
        // The second stick is used while sneaking over iron ore placed at 3 61 0, and exactly one
        // dust particle must show. Afterwards the ore is set back to stone.
        run("/setblock 3 61 0 minecraft:iron_ore", "hold 1", "sneak on", "use 0 63 0", "wait 1", "screenshot");
        assertEquals(1, live("minecraft:dust"));
        run("/setblock 3 61 0 minecraft:stone");
    }
}
