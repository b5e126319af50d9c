/*
 * Tests the research rule engine directly, with method calls instead of console commands, against
 * a small catalogue built from inline JSON. boot loads that catalogue (ROOT, a three-stage GATED
 * entry whose parent is ROOT and whose sibling is SIB, and SIB itself) and builds a fresh player,
 * whose PlayerKnowledge k the tests change and check. restore reloads the real catalogue through
 * Main::listJson after each test, so other test classes see the full set again. The tests cover
 * key matching, whole-point knowledge spending, the result that advance gives for each unpaid
 * requirement, final payment with sibling completion, and scan payouts.
 */
package com.prirevo.exthaum.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.TestGame;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ResearchRulesTest {

    /**
     * A new player is built for each test, so its knowledge and inventory always start empty.
     */
    private ServerPlayer player;
    private PlayerKnowledge k;

    /** Loads a catalogue from JSON texts by file path (e.g. "rules", "entries/x"). */
    private static void catalogue(String... pathsAndJson) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        // Stepping by 2 pairs each path with the JSON text after it; an odd number of arguments
        // reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndJson.length; i += 2) {
            files.put(new ResourceLocation("exthaum", pathsAndJson[i]), JsonParser.parseString(pathsAndJson[i + 1]));
        }
        new ResearchLoader().m_5787_(files, null, null);
    }

    @BeforeEach
    void boot() {
        ServerLevel level = (ServerLevel) TestGame.game().player().m_9236_();
        // GATED's stages ask, in order, for research keys (ROOT, written "~ROOT@0", and OTHER),
        // then a crafted stick, then two of an item plus two whole OBSERVATION points in BASICS.
        catalogue(
                "rules", "{\"enabled\": true}",
                "categories", "[{\"id\": \"BASICS\", \"formula\": {\"terra\": 1}}]",
                "entries/t", """
                [{"key": "ROOT", "category": "BASICS"},
                 {"key": "GATED", "category": "BASICS", "parents": ["ROOT"], "siblings": ["SIB"], "stages": [
                    {"required_research": ["~ROOT@0", "OTHER"]},
                    {"required_craft": ["minecraft:stick"]},
                    {"required_item": ["minecraft:flint;2"], "required_knowledge": ["OBSERVATION;BASICS;2"]}]},
                 {"key": "SIB", "category": "BASICS", "parents": ["ROOT"]}]
                """);
        // The player is built straight from the server and level and is never added to the world,
        // so nothing outside the test touches its data.
        player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Tester"));
        k = PlayerKnowledge.of(player);
    }

    @AfterEach
    void restore() {
        new ResearchLoader().reload(Main::listJson);
    }

    @Test
    void keysMatchStagesTildeAndStrictness() {
        // With K at stage 2, "K@2" matches strictly, "K@3" fails, and "~K@1" matches; the plain
        // "K" matches only non-strictly (as "~K") until K is complete, after which all three forms
        // pass strictly.
        k.setStage("K", 2);
        assertTrue(ResearchKeys.matches(k, "K@2", true));
        assertFalse(ResearchKeys.matches(k, "K@3", false));
        assertTrue(ResearchKeys.matches(k, "~K@1", true));
        // started but not complete: only a non-strict plain key matches
        assertFalse(ResearchKeys.matches(k, "K", true));
        assertTrue(ResearchKeys.matches(k, "~K", false));
        k.setComplete("K");
        assertTrue(ResearchKeys.matchesAll(k, java.util.List.of("K", "~K", "K@2"), true));
        assertEquals("K", ResearchKeys.strip("~K@3"));
    }

    @Test
    void knowledgeSpendsWholePointsAndRefusesOverdraw() {
        // With progression p, adding 3p - 1 raw points gives 2 whole points, since the last point
        // is one short; spending 3 is refused, spending 2 leaves 3p - 1 - 2p = p - 1 raw, and
        // adding -p would go below zero, so it is refused and changes nothing.
        int prog = ResearchConfig.get().progression(KnowledgeType.OBSERVATION);
        k.addRaw(KnowledgeType.OBSERVATION, "BASICS", 3 * prog - 1);
        assertEquals(2, k.get(KnowledgeType.OBSERVATION, "BASICS"));
        assertFalse(ResearchManager.spendKnowledge(player, KnowledgeType.OBSERVATION, "BASICS", 3));
        assertTrue(ResearchManager.spendKnowledge(player, KnowledgeType.OBSERVATION, "BASICS", 2));
        assertEquals(prog - 1, k.getRaw(KnowledgeType.OBSERVATION, "BASICS"));
        assertFalse(k.addRaw(KnowledgeType.OBSERVATION, "BASICS", -prog));
        assertEquals(prog - 1, k.getRaw(KnowledgeType.OBSERVATION, "BASICS"));
    }

    @Test
    void advanceRefusesEachUnpaidRequirementAndTakesNothing() {
        // Each refusal names the first requirement not met, and each OK moves GATED up one stage:
        // it is started, then passes research and craft, and ends at stage 3.
        assertEquals(ResearchManager.Result.NO_ENTRY, ResearchManager.advance(player, "NOPE"));
        assertEquals(ResearchManager.Result.PARENTS, ResearchManager.advance(player, "GATED"));
        k.setComplete("ROOT");
        assertEquals(ResearchManager.Result.OK, ResearchManager.advance(player, "GATED")); // started
        assertEquals(ResearchManager.Result.RESEARCH, ResearchManager.advance(player, "GATED"));
        k.setComplete("OTHER");
        assertEquals(ResearchManager.Result.OK, ResearchManager.advance(player, "GATED"));
        assertEquals(ResearchManager.Result.CRAFT, ResearchManager.advance(player, "GATED"));
        k.setComplete(ResearchKeys.craftKey(new ItemStack(Items.f_42398_)));
        assertEquals(ResearchManager.Result.OK, ResearchManager.advance(player, "GATED"));

        // With one of the required item only the ITEMS check fails; after two more the items pass,
        // but p raw points are one whole point, short of two, so KNOWLEDGE is returned.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42484_, 1));
        assertEquals(ResearchManager.Result.ITEMS, ResearchManager.advance(player, "GATED"));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42484_, 2));
        k.addRaw(KnowledgeType.OBSERVATION, "BASICS", ResearchConfig.get().progression(KnowledgeType.OBSERVATION));
        assertEquals(ResearchManager.Result.KNOWLEDGE, ResearchManager.advance(player, "GATED"));
        // A refused advance consumes nothing: all three items stay and the stage is still 3.
        assertEquals(3, player.m_150109_().m_8020_(0).m_41613_()); // nothing taken
        assertEquals(3, k.getStage("GATED"));
    }

    @Test
    void advancePaysTheLastStageAndCompletesWithSiblings() {
        // Paying stage 3 takes two of the three items, leaving 1, and spends two whole points out
        // of 2p raw, leaving 0; completing GATED also completes its sibling SIB.
        k.setComplete("ROOT");
        k.setStage("GATED", 3);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42484_, 3));
        int prog = ResearchConfig.get().progression(KnowledgeType.OBSERVATION);
        k.addRaw(KnowledgeType.OBSERVATION, "BASICS", 2 * prog);
        assertEquals(ResearchManager.Result.OK, ResearchManager.advance(player, "GATED"));
        assertEquals(1, player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(0, k.getRaw(KnowledgeType.OBSERVATION, "BASICS"));
        assertTrue(k.isComplete("GATED"));
        assertTrue(k.isComplete("SIB"));
        assertEquals(ResearchManager.Result.ALREADY_COMPLETE, ResearchManager.advance(player, "GATED"));
        // With research disabled, advance refuses even ROOT, which has no requirements.
        ResearchConfig.get().enabled = false;
        assertEquals(ResearchManager.Result.DISABLED, ResearchManager.advance(player, "ROOT"));
    }

    @Test
    void scanPaysOnceUnlessRescansPay() {
        var block = net.minecraft.world.level.block.Blocks.f_50069_; // stone: terra 5
        Scanning.Outcome first = Scanning.scan(player, block);
        // The first scan pays 5 to BASICS and grants keys for both the block and its aspect.
        assertEquals(java.util.Map.of("BASICS", 5), first.gained);
        assertTrue(first.keysGranted.contains("!minecraft:stone"));
        assertTrue(first.keysGranted.contains("!terra"));
        Scanning.Outcome again = Scanning.scan(player, block);
        // A repeat scan pays nothing while rescanPays is off; once it is turned on the same scan
        // pays 5 again, bringing the raw total to 10.
        assertTrue(again.repeat);
        assertFalse(again.paidAnything());
        ResearchConfig.get().rescanPays = true;
        assertEquals(java.util.Map.of("BASICS", 5), Scanning.scan(player, block).gained);
        assertEquals(10, k.getRaw(KnowledgeType.OBSERVATION, "BASICS"));
        // A block with no aspects is reported as unknown instead of paying.
        assertTrue(Scanning.scan(player, net.minecraft.world.level.block.Blocks.f_50058_).unknown); // glass: no aspects
    }
}
