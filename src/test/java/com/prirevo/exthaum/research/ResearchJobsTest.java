/*
 * Drives the research, scanning, warp, caster and Thaumonomicon features end to end by typing
 * console commands through TestGame.run. Each test then checks the printed output, the
 * PlayerKnowledge and WarpData of the one shared player, and the client-side caches. Every test
 * acts on the player returned by dev(), so freshDev puts it back at the origin with slot 0 held,
 * sneaking off, and its stored research and warp data removed before each one. Many assertions
 * match exact output text, such as action-bar keys and "advance(FIRSTSTEPS) = ..." lines, so
 * changing a message key or format breaks them.
 */
package com.prirevo.exthaum.research;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.client.ResearchClientCache;
import com.prirevo.exthaum.entity.FocusBoltEntity;
import com.prirevo.exthaum.taint.TaintConfig;
import com.prirevo.exthaum.warp.WarpClientState;
import com.prirevo.exthaum.warp.WarpConfig;
import com.prirevo.exthaum.warp.WarpData;
import com.prirevo.exthaum.warp.WarpType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The research, scanning, warp, caster and Thaumonomicon jobs, typed at the stand-in game's console. */
class ResearchJobsTest {

    /**
     * Every test in the class reads and mutates this same player, which is why freshDev has to
     * reset it.
     */
    static ServerPlayer dev() {
        return game().player();
    }

    /**
     * Looks the knowledge up again on each call, so an assertion sees the player's persistent data
     * as it stands after the last command.
     */
    static PlayerKnowledge known() {
        return PlayerKnowledge.of(dev());
    }

    /**
     * JUnit does not fix the order of tests, so without this reset a key completed in one test
     * (FIRSTSTEPS, say) would change the advance results that another test expects.
     */
    @BeforeEach
    void freshDev() {
        // The book test leaves a ThaumonomiconScreen open; "close" is typed only when this client
        // field is set, so the later console input is not sent to a leftover screen.
        if (Minecraft.m_91087_().f_91080_ != null) run("close");
        run("/tp 0.5 64 0.5", "sneak off", "hold 0");
        dev().m_150109_().m_6211_();
        // Removing the research root and the warp root wipes all completed keys, stages, knowledge
        // points and warp, so each test starts from nothing.
        dev().getPersistentData().m_128473_(PlayerKnowledge.ROOT);
        dev().getPersistentData().m_128473_(WarpData.ROOT);
    }

    @Test
    void loginSendsTheCatalogueToTheClient() {
        // game() is called only to make sure the game is up and the player has logged in; the
        // catalogue is expected to hold exactly two BASICS entries.
        game();
        assertTrue(ResearchClientCache.populated());
        assertEquals("BASICS", ResearchClientCache.node("FIRSTSTEPS").category());
        assertEquals(2, ResearchClientCache.inCategory("BASICS").size());
    }

    @Test
    void aReloadSendsTheNewCatalogueToTheOnlinePlayers() {
        // Emptying the client cache first proves that the category seen after /reload came from a
        // new sync and not from the login.
        ResearchClientCache.accept(new ResearchSyncMessage(List.of(), List.of()));
        run("/reload");
        assertEquals("BASICS", ResearchClientCache.node("FIRSTSTEPS").category());
    }

    @Test
    void advanceWalksFirstStepsFromParentsToComplete() {
        // The pickup, the two scans and the dusting of the crafting table (given 60 ticks to
        // finish) sit between the advance calls and supply the parent, knowledge and craft
        // requirements in turn.
        String out = run("/thauminfusion startchain advance", "/thauminfusion startchain pickup",
                "/thauminfusion startchain advance",
                "/thauminfusion startchain scan 0 63 0", "/thauminfusion startchain scan 0 62 0",
                "/thauminfusion startchain advance", "/thauminfusion startchain advance",
                "/setblock 3 64 0 minecraft:crafting_table", "/thauminfusion startchain dust 3 64 0", "wait 60",
                "/thauminfusion startchain advance", "/thauminfusion startchain advance");
        List<String> results = new ArrayList<>();
        // The group captures only the result name, so the other output lines are skipped and the
        // results keep the order in which they were printed.
        Matcher m = Pattern.compile("advance\\(FIRSTSTEPS\\) = ([A-Z_]+)").matcher(out);
        while (m.find()) results.add(m.group(1));
        // The whole output goes in as the failure message, so a mismatch shows the full log.
        assertEquals(List.of("PARENTS", "OK", "KNOWLEDGE", "OK", "CRAFT", "OK", "ALREADY_COMPLETE"), results, out);
    }

    @Test
    void theThaumometerScansBlocksEntitiesAndCarriedItems() {
        // The same block is used twice, and then a cow is summoned and looked at, so the block
        // scan, the repeat and the entity scan each print their own action-bar line.
        String out = run("/give Dev exthaum:thaumometer", "use 0 63 0", "use 0 63 0",
                "/summon minecraft:cow 0.5 64 4.5", "look 0.5 64.5 4.5", "use");
        assertTrue(out.contains("[action bar] exthaum.scan.gained basics 5  [+3 keys]"), out);
        assertTrue(out.contains("[action bar] tc.unknownobject"), out);
        assertTrue(out.contains("[action bar] exthaum.scan.gained basics 3  [+3 keys]"), out);
        // This reads the client player's copy, which can only be complete if the scan result was
        // synced to the client.
        assertTrue(PlayerKnowledge.of(Minecraft.m_91087_().f_91074_).isComplete("!minecraft:cow"), "the client's copy");

        // With sneaking on, "use" is expected to scan the item in the off hand as a carried item,
        // paying 5 and one new key.
        dev().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50493_));
        assertTrue(run("sneak on", "use").contains("exthaum.scan.gained basics 5  [+1 keys]"));
        // The off hand is emptied again so the next sneaking use scans the two items just given
        // instead.
        dev().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        assertTrue(run("/give Dev minecraft:stone", "/give Dev minecraft:oak_log", "use")
                .contains("[action bar] exthaum.scan.gained 1/2"));
        // The total is the sum of the four gains asserted above: 5 for the block, 3 for the cow, 5
        // for the off-hand item and 5 for the carried items, with nothing added for the repeated
        // block.
        assertEquals(5 + 3 + 5 + 5, known().getRaw(KnowledgeType.OBSERVATION, "BASICS"));
    }

    @Test
    void theDeepDownMilestoneIsGrantedInTheAuromancyWindow() {
        // Stage 1 of UNLOCKAUROMANCY opens the window in which the deep-down milestone can be
        // granted; one tick at y 5 is enough to earn it.
        known().setStage("UNLOCKAUROMANCY", 1);
        String out = run("/tp 0.5 5 0.5", "wait 1", "/tp 0.5 64 0.5");
        assertTrue(out.contains("[action bar] exthaum.milestone.m_deepdown"), out);
        assertTrue(known().isComplete(ResearchMilestones.M_DEEP));
    }

    @Test
    void sixteenHundredBlocksWalkedFireTheWalkerMilestone() {
        // The look target sits straight ahead along +z, so 75000 ticks of walking carries the
        // player north of z 1600.5, past the 1600 blocks the milestone needs.
        String out = run("/tp 64.5 64 0.5", "look 64.5 65.62 8.5", "walk on", "wait 75000", "walk off");
        assertTrue(dev().m_20189_() > 1600.5, "walked to z " + dev().m_20189_());
        assertTrue(out.contains("[action bar] exthaum.milestone.m_walker"), out);
        assertTrue(known().isComplete(ResearchMilestones.M_WALKER));
    }

    @Test
    void thePeriodicWarpCheckDecaysRollsUnlocksAndSyncs() {
        // Thirty normal warp, two temporary warp and a counter of 10000 make a single check decay
        // temporary warp from 2 to 1, fire an event that lowers the counter, and unlock the minor
        // and major entries but not the master.
        WarpData.set(dev(), WarpType.NORMAL, 30);
        WarpData.set(dev(), WarpType.TEMPORARY, 2);
        WarpData.setCounter(dev(), 10000);
        int interval = WarpConfig.get().checkInterval;
        // The wait is the number of ticks left until the player's tick field reaches the next
        // multiple of the interval; with an interval of 2000 and a field of 2500 it waits 1500, so
        // exactly one check runs.
        String out = run("wait " + (interval - dev().f_19797_ % interval));
        assertEquals(1, WarpData.get(dev(), WarpType.TEMPORARY));
        assertTrue(WarpData.counter(dev()) < 10000, "an event fired and the counter dropped");
        assertTrue(known().isComplete("ELDRITCHMINOR") && known().isComplete("ELDRITCHMAJOR"));
        assertFalse(known().isComplete("ELDRITCHMASTER"));
        assertTrue(out.contains("exthaum.warp.unlock.1"), out);
        // After the check the server counter and the client copy must agree, which shows the new
        // value was synced.
        assertEquals(WarpData.counter(dev()), WarpClientState.counter());
    }

    @Test
    void deathKeepsWarpAndTheRespawnSyncsIt() {
        WarpData.set(dev(), WarpType.PERMANENT, 4);
        // The 1000 damage, taken from a source built off the level, is enough to kill the player;
        // the permanent warp of 4 must survive and reach the client again after the respawn.
        dev().m_6469_(dev().m_9236_().m_269111_().m_269425_(), 1000f);
        assertEquals(4, WarpData.get(dev(), WarpType.PERMANENT));
        assertEquals(4, WarpClientState.permanent());
    }

    @Test
    void theCasterFiresABoltAndSpendsVis() {
        ServerLevel level = (ServerLevel) dev().m_9236_();
        run("/give Dev exthaum:caster_basic", "wait 40");
        // The baseline vis is read at the player's position after the 40-tick wait, so the only
        // change measured afterward is the cast.
        float before = AuraApi.vis(level, dev().m_20183_());
        assertTrue(run("look 0.5 65 10", "use").contains("exthaum:caster_basic -> SUCCESS"));
        // Vis must drop by exactly boltVisCost, within 0.01.
        assertEquals(before - TaintConfig.get().boltVisCost, AuraApi.vis(level, dev().m_20183_()), 0.01);
        // The box runs from the player toward the look target at z 10, so a bolt fired that way is
        // found in it.
        assertFalse(level.m_45976_(FocusBoltEntity.class, new AABB(-8, 56, -8, 8, 72, 16)).isEmpty());
    }

    @Test
    void aCrystalEssenceCarriesItsAspect() {
        // The Aspects tag on the stack picks the aspect that is named in the item's display text.
        assertTrue(run("/give Dev exthaum:crystal_essence{Aspects:{ignis:1}}")
                .contains("[item.exthaum.crystal_essence.of exthaum.aspect.ignis]"));
    }

    @Test
    void pickingUpTheBookCompletesGotThaumonomicon() {
        // The book is dropped at the player's feet and 20 ticks are allowed for the pickup that
        // completes the key.
        run("/summon minecraft:item 0.5 64 0.5 {Item:{id:\"exthaum:thaumonomicon\",Count:1b}}", "wait 20");
        assertTrue(known().isComplete("!gotthaumonomicon"));
    }

    @Test
    void theBookCompletesSiblingsAndItsScreenShowsThePages() {
        // FIRSTSTEPS is made known first, so once the book opens, clicking at 180,110 lands on its
        // node and prints the tooltip.
        String out = run("/thauminfusion know FIRSTSTEPS", "/give Dev exthaum:thaumonomicon", "use", "wait 1",
                "click 180 110", "screenshot book");
        // Opening the book is expected to complete THEASPECTS, the still-unknown sibling of the
        // known FIRSTSTEPS.
        assertTrue(known().isComplete("THEASPECTS"), "the unknown sibling of a known entry");
        assertTrue(out.contains("[client] screen ThaumonomiconScreen opened"), out);
        assertTrue(out.contains("[client] tooltip: exthaum.research.firststeps"), out);
        assertTrue(out.contains("screen ThaumonomiconScreen written"), out);
        // dragged 30 to the right, the graph follows the mouse
        assertTrue(run("drag 100 100 30 0", "click 210 110", "wait 1").contains("tooltip: exthaum.research.firststeps"));
        // the second category on the left
        assertTrue(run("click 8 40", "click 204 110", "wait 1").contains("tooltip: exthaum.research.unlockalchemy"));
    }

    @Test
    void theBookOpenedBeforeTheSyncShowsThePagesOnceItArrives() {
        // Clearing the client cache means the book opens with no catalogue at all; the /reload
        // typed afterward sends one, and the later click must still find FIRSTSTEPS.
        ResearchClientCache.clear();
        run("/thauminfusion know FIRSTSTEPS", "/give Dev exthaum:thaumonomicon", "use", "wait 1", "/reload");
        assertTrue(run("click 180 110", "wait 1").contains("[client] tooltip: exthaum.research.firststeps"));
    }

    @Test
    void theCheatCopyCompletesEveryEntryOnlyWhenTheConfigAllowsIt() {
        run("/give Dev exthaum:thaumonomicon_cheat", "use");
        // The first use runs with the config as loaded, which keeps the cheat sheet disabled.
        assertFalse(known().isComplete("INFUSION"), "the shipped rules keep the cheat sheet off");
        ResearchConfig.get().allowCheatSheet = true;
        // ResearchConfig.get() is shared by every test, so the finally block turns the flag off
        // again even when the use throws.
        try {
            run("use");
        } finally {
            ResearchConfig.get().allowCheatSheet = false;
        }
        // Every entry of the loaded catalogue must now be complete, not only those in one
        // category.
        for (ResearchEntry e : ResearchLoader.entries()) assertTrue(known().isComplete(e.key), e.key);
    }
}
