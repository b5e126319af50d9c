/*
 * Exercises the start chain through console commands: picking up crystal essence, sleeping for the
 * dream, dusting a bookshelf into the Thaumonomicon, and dusting a crafting table and a cauldron
 * once their research is known. It also runs the /thauminfusion startchain harness, which does
 * these steps with its own fake player and prints what it finds. freshDev moves the shared player
 * to the origin, holds slot 0 and wipes only its research root, so each test starts with no keys.
 * Most checks match the harness's printed lines exactly.
 */
package com.prirevo.exthaum.start;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The start chain and its /thauminfusion startchain harness, typed at the stand-in game's console. */
class StartChainJobsTest {

    /**
     * Reads the shared player's current knowledge afresh on each call.
     */
    static PlayerKnowledge known() {
        return PlayerKnowledge.of(game().player());
    }

    @BeforeEach
    void freshDev() {
        // Only research is reset here; warp data and sneaking are left as the previous test set
        // them.
        run("/tp 0.5 64 0.5", "hold 0");
        game().player().m_150109_().m_6211_();
        game().player().getPersistentData().m_128473_(PlayerKnowledge.ROOT);
    }

    @Test
    void crystalsThenTheDreamThenDustOnABookshelfGiveTheThaumonomicon() {
        // The crystal essence is dropped at the player's feet, 20 ticks allow the pickup, and then
        // sleeping grants the dream; "/data get entity @s" dumps the player so the journal's title
        // can be matched.
        String out = run("/summon minecraft:item 0.5 64 0.5 {Item:{id:\"exthaum:crystal_essence\",Count:1b,tag:{Aspects:{aer:1}}}}",
                "wait 20", "sleep", "/data get entity @s");
        assertTrue(out.contains("[chat] got.crystals") && out.contains("[chat] got.dream"), out);
        assertTrue(out.contains("title:\"Dream Journal\""), out);
        // Sixty ticks let the dusted bookshelf finish converting, and stepping onto 2.5 64 0.5
        // picks up the dropped book, which completes !gotthaumonomicon.
        out = run("/setblock 2 64 0 minecraft:bookshelf", "/give Dev exthaum:salis_mundus 4", "hold 2", "use 2 64 0",
                "wait 60", "/tp 2.5 64 0.5", "wait 5");
        assertTrue(out.contains("use 3 exthaum:salis_mundus -> SUCCESS"), out);
        assertTrue(known().isComplete("!gotthaumonomicon"));
    }

    @Test
    void dustTurnsTheCraftingTableAndTheCauldronOnceTheirResearchIsKnown() {
        // The first use on the table comes before FIRSTSTEPS is known and must pass; after both
        // keys are granted, the table and the cauldron are dusted and the harness prints the block
        // now at each spot.
        String out = run("/setblock 4 64 -3 minecraft:crafting_table", "/setblock 6 64 -3 minecraft:cauldron",
                "/give Dev exthaum:salis_mundus 4", "use 4 64 -3",
                "/thauminfusion know FIRSTSTEPS", "/thauminfusion know UNLOCKALCHEMY", "use 4 64 -3", "use 6 64 -3", "wait 60",
                "/thauminfusion startchain look 4 64 -3", "/thauminfusion startchain look 6 64 -3");
        assertTrue(out.contains("use 4 exthaum:salis_mundus -> PASS"), out);
        assertTrue(out.contains("block.exthaum.thaum_arcane_workbench") && out.contains("block.exthaum.thaum_crucible"), out);
        // The "[#]" key for the workbench means the swap is recorded as crafting that block.
        assertTrue(known().isComplete("[#]exthaum:thaum_arcane_workbench"), "the swap counts as crafting the result");
    }

    @Test
    void theHarnessPlayersResearchReachesNoClient() {
        // The UUID comes from the fixed name's bytes, so this is the same fake player the harness
        // uses; wiping its research makes the pickup report "false -> true".
        FakePlayerFactory.get(game().server().m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("thaum_start_test".getBytes()), "thaum_start_test"))
                .getPersistentData().m_128473_(PlayerKnowledge.ROOT);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        // The client copy is wiped too, so it could only become complete if the harness player's
        // change were sent to this client.
        client.getPersistentData().m_128473_(PlayerKnowledge.ROOT);
        String out = run("/thauminfusion startchain pickup");
        assertTrue(out.contains("!gotthaumonomicon complete false -> true"), out);
        assertFalse(PlayerKnowledge.of(client).isComplete("!gotthaumonomicon"), "Dev's client heard nothing");
    }

    @Test
    void theSalisMundusRecipeMatchesOnlyItsGrid() {
        // The harness tries the salis mundus recipe on the exact grid and on three altered grids;
        // only the exact one may match.
        String out = run("/thauminfusion startchain craft");
        assertTrue(out.contains("bowl+flint+redstone+aer+ignis+terra: MATCH exthaum:salis_mundus -> item.exthaum.salis_mundus"), out);
        assertTrue(out.contains("two aer + aqua: no recipe") && out.contains("no flint: no recipe")
                && out.contains("extra stick: no recipe"), out);
    }

    @Test
    void theHarnessPlayerFindsMinesCraftsAndDustsItsOwnCrystals() {
        // Three crystal variants are placed for the harness to locate, mine, collect and craft
        // from; it dusts the bookshelf once before and once after its own dream, with 60 ticks for
        // the conversion before it looks.
        String out = run("/setblock 2 64 5 exthaum:thaum_vis_crystal[variant=air]",
                "/setblock 3 64 5 exthaum:thaum_vis_crystal[variant=fire]",
                "/setblock 4 64 5 exthaum:thaum_vis_crystal[variant=earth]",
                "/thauminfusion startchain findcrystal 2",
                "/thauminfusion startchain mine 2 64 5", "/thauminfusion startchain mine 3 64 5",
                "/thauminfusion startchain mine 4 64 5", "/thauminfusion startchain collect",
                "/thauminfusion startchain craftfound", "/setblock 9 64 0 minecraft:bookshelf",
                "/thauminfusion startchain dustfound 9 64 0", "/thauminfusion startchain dream",
                "/thauminfusion startchain dustfound 9 64 0", "wait 60", "/thauminfusion startchain look 9 64 0",
                "/thauminfusion startchain arcane");
        assertTrue(out.contains("nearest: air@2,64,5  fire@3,64,5  earth@4,64,5"), out);
        assertTrue(out.contains("1x exthaum:crystal_essence {Aspects:{terra:1}}"), out);
        assertTrue(out.contains("collect: 3 of 3") && out.contains("!gotcrystals=true"), out);
        assertTrue(out.contains("craftfound: MATCH exthaum:salis_mundus with [aer, ignis, terra]"), out);
        // Without the dream, the dusting passes and keeps the dust (1 -> 1); after the dream it
        // succeeds and uses it (1 -> 0).
        assertTrue(out.contains("useItemOn=PASS, the fake's own salis 1 -> 1"), "no dream, no book: " + out);
        assertTrue(out.contains("dream: !gotdream granted=true"), out);
        assertTrue(out.contains("useItemOn=SUCCESS, the fake's own salis 1 -> 0"), out);
        assertTrue(out.contains("1x exthaum:thaumonomicon at y=64.0"), out);
        assertTrue(out.contains("gold x4 + glass pane + 6 primal crystals: MATCH exthaum:thaumometer"), out);
    }
}
