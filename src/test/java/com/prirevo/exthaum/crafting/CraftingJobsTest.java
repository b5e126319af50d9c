/*
 * Plays the workbench, crucible, vis crystal, amber and chaos source mechanics end to end. It
 * feeds lines to TestGame.run, either slash commands or inputs such as hold, use, click, drop,
 * mine, sneak, look and wait, then checks blocks, inventory counts, vis and flux. The game, its
 * level and its player are shared by every test, so emptyHandedNovice clears the inventory and
 * research before each one, and tests work at separate coordinates. fillTheBench and crucible
 * build the two fixtures that several tests reuse.
 */
package com.prirevo.exthaum.crafting;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.alchemy.AlchemyRegistry;
import com.prirevo.exthaum.artifice.ArtificeRegistry;
import com.prirevo.exthaum.alchemy.CrucibleBlockEntity;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.item.ThaumItems;
import com.prirevo.exthaum.material.AmberRegistry;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.source.ChaosSourceRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The workbench, crucible, crystal, amber and chaos source jobs, typed at the stand-in game's console. */
class CraftingJobsTest {

    /**
     * These helpers look up game() on every call instead of caching the level or inventory.
     */
    static ServerLevel level() {
        return game().server().m_129783_();
    }

    static Inventory inv() {
        return game().player().m_150109_();
    }

    static Block block(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /**
     * Adds up stack sizes over every slot that holds the item, so split stacks are counted
     * together.
     */
    static int count(Item item) {
        int n = 0;
        for (int i = 0; i < inv().m_6643_(); i++) if (inv().m_8020_(i).m_150930_(item)) n += inv().m_8020_(i).m_41613_();
        return n;
    }

    @BeforeEach
    void emptyHandedNovice() {
        inv().m_6211_();
        game().player().getPersistentData().m_128473_(PlayerKnowledge.ROOT);
    }

    @Test
    void salisMundusOnACraftingTableMakesAWorkbenchOnlyAfterFirstSteps() {
        // Without FIRSTSTEPS the crafting table (Blocks.f_50091_) stays put. Two salis mundus are
        // given so one is still in hand for the second use.
        run("/setblock 2 64 -6 minecraft:crafting_table", "/give Dev exthaum:salis_mundus 2", "hold 0", "use 2 64 -6", "wait 60");
        assertEquals(Blocks.f_50091_, block(2, 64, -6));
        run("/thauminfusion know FIRSTSTEPS", "use 2 64 -6", "wait 60");
        assertEquals(ThaumCraftingRegistry.ARCANE_WORKBENCH.get(), block(2, 64, -6));
    }

    @Test
    void salisMundusOnACauldronMakesACrucibleOnlyAfterUnlockAlchemy() {
        // This follows the same pattern with UNLOCKALCHEMY, where the cauldron stays a cauldron
        // until the research is known.
        run("/setblock 4 64 -6 minecraft:cauldron", "/give Dev exthaum:salis_mundus 2", "hold 0", "use 4 64 -6", "wait 60");
        assertEquals(Blocks.f_50256_, block(4, 64, -6));
        run("/thauminfusion know UNLOCKALCHEMY", "use 4 64 -6", "wait 60");
        assertEquals(AlchemyRegistry.CRUCIBLE.get(), block(4, 64, -6));
    }

    /** Dev opens a bench at 2 64 2 and lays the thaumometer's gold, glass pane and six crystals in it. */
    static void fillTheBench() {
        run("wait 20", "/setblock 2 64 2 exthaum:thaum_arcane_workbench", "/give Dev minecraft:gold_ingot 4",
                "/give Dev minecraft:glass_pane");
        for (String a : new String[]{"aer", "terra", "aqua", "ignis", "ordo", "perditio"}) {
            run("/give Dev exthaum:crystal_essence{Aspects:{" + a + ":1}}");
        }
        run("use 2 64 2", "click 141 220", "click 197 51 1", "click 173 75 1", "click 221 75 1", "click 197 99 1",
                "click 159 220", "click 197 75");
        // Each crystal is picked from x 177 + 18i on row 220 and dropped in the left column at x
        // 141 for i below 3, otherwise the right column at x 257, on rows 51, 75 and 99. For
        // example, i = 4 clicks 249 220 and then 257 75.
        for (int i = 0; i < 6; i++) run("click " + (177 + 18 * i) + " 220", "click " + (i < 3 ? 141 : 257) + " " + (51 + 24 * (i % 3)));
    }

    @Test
    void theArcaneRecipeIsTakenFromTheBenchMenuWithTheResearchAndItsVis() {
        fillTheBench();
        BlockPos at = new BlockPos(2, 64, 2);
        // Vis is read before any click, so both the refused case and the paid case compare against
        // the same starting value.
        float vis = AuraApi.vis(level(), at);
        // Clicking the result at 293 75 without FIRSTSTEPS leaves nothing on the mouse and spends
        // no vis.
        run("click 293 75");
        assertTrue(game().player().f_36096_.m_142621_().m_41619_(), "refused without FIRSTSTEPS");
        assertEquals(vis, AuraApi.vis(level(), at), 1e-4);
        // With the research, the result goes onto the mouse and 285 220 puts it into the inventory
        // row before the menu is closed.
        run("/thauminfusion know FIRSTSTEPS", "click 293 75", "click 285 220", "close");
        assertEquals(1, count(ThaumItems.THAUMOMETER.get()));
        // One craft costs 20 vis, read at the bench position.
        assertEquals(vis - 20, AuraApi.vis(level(), at), 1e-4);
        assertTrue(((ArcaneWorkbenchBlockEntity) level().m_7702_(at)).m_7983_(), "grid and crystals consumed");
    }

    /** A hot crucible with water at x 64 -10; Dev stands south of it, looking into it, with a log and two dirt. */
    static CrucibleBlockEntity crucible(int x) {
        // Lava under the crucible heats it and the water bucket is used on it. The 160-tick wait
        // lets it heat up, then the player stands two blocks south looking at the pot's centre so
        // that drops land inside.
        run("/setblock " + x + " 63 -10 minecraft:lava", "/setblock " + x + " 64 -10 exthaum:thaum_crucible",
                "/give Dev minecraft:water_bucket", "hold 0", "use " + x + " 64 -10", "/give Dev minecraft:oak_log",
                "/give Dev minecraft:dirt 2", "wait 160", "/tp " + x + ".5 64 -12", "look " + x + ".5 64.5 -9.5");
        return (CrucibleBlockEntity) level().m_7702_(new BlockPos(x, 64, -10));
    }

    static long grass(BlockPos at) {
        // Counts item entities of the grass block's item within 3 blocks of the pot.
        return level().m_45976_(ItemEntity.class, new AABB(at).m_82400_(3)).stream()
                .filter(e -> e.m_32055_().m_150930_(Blocks.f_50440_.m_5456_())).count();
    }

    @Test
    void closingTheBenchGivesBackTheResultOnTheMouse() {
        fillTheBench();
        // Closing the menu while the result is on the mouse still puts it into the inventory.
        run("/thauminfusion know FIRSTSTEPS", "click 293 75", "close");
        assertEquals(1, count(ThaumItems.THAUMOMETER.get()));
    }

    @Test
    void aSneakingClickOnTheResultMovesItIntoTheInventory() {
        fillTheBench();
        // Sneaking turns the result click into a quick move straight into the inventory.
        run("/thauminfusion know FIRSTSTEPS", "sneak on", "click 293 75", "sneak off");
        assertTrue(game().player().f_36096_.m_142621_().m_41619_(), "nothing on the mouse");
        assertEquals(1, count(ThaumItems.THAUMOMETER.get()));
        run("close");
    }

    @Test
    void theCrucibleDissolvesCraftsLeaksAndDumps() {
        CrucibleBlockEntity pot = crucible(6);
        BlockPos at = pot.m_58899_();
        // Slot 1 holds the log, and dropping it yields 4 plant. The wait lets the item reach the
        // pot.
        run("/thauminfusion know UNLOCKALCHEMY", "hold 1", "drop", "wait 20");
        assertEquals(4, pot.essentia().get(Aspects.PLANT));
        // With UNLOCKALCHEMY, dropping dirt crafts one grass and takes plant from 4 to 3. The
        // player then moves away so the grass item stays on the ground to be counted.
        run("hold 2", "drop", "/tp 0.5 64 0.5", "wait 20");
        assertEquals(3, pot.essentia().get(Aspects.PLANT));
        assertEquals(1, grass(at));
        // After 340 more ticks one unit has leaked and 2 remain.
        run("wait 340");
        assertEquals(2, pot.essentia().visSize(), "one unit leaked");
        float flux = AuraApi.flux(level(), at);
        // A sneaking use empties the pot. Flux rises by 0.25 for each of the 2 remaining units
        // plus a further 0.75.
        run("hold 1", "sneak on", "use 6 64 -10", "sneak off");
        assertTrue(pot.essentia().isEmpty());
        assertEquals(flux + 2 * 0.25f + 0.75f, AuraApi.flux(level(), at), 1e-4);
    }

    @Test
    void theCatalystCraftsOnlyForAThrowerWhoKnowsTheRecipesResearch() {
        CrucibleBlockEntity pot = crucible(14);
        // Without the research the log and the first dirt both just dissolve, so no grass appears.
        run("hold 1", "drop", "wait 20", "hold 2", "drop", "wait 20");
        assertEquals(0, grass(pot.m_58899_()));
        assertEquals(5, pot.essentia().get(Aspects.EARTH), "the dirt dissolved");
        // Slot 2 still holds the second dirt, and now that the research is known it crafts one
        // grass.
        run("/thauminfusion know UNLOCKALCHEMY", "drop", "/tp 0.5 64 0.5", "wait 20");
        assertEquals(1, grass(pot.m_58899_()));
    }

    @Test
    void aVisCrystalDropsSizePlusOneEssencesOfItsAspect() {
        // A size-2 entropy crystal yields 3 essences, each tagged perditio.
        run("/setblock 1 64 0 exthaum:thaum_vis_crystal[variant=entropy,size=2]", "mine 1 64 0", "wait 5");
        assertEquals(3, count(ThaumItems.CRYSTAL_ESSENCE.get()));
        assertTrue(run("/data get entity @s").contains("Aspects:{perditio:1}"));
    }

    @Test
    void blocksDropWhatTheirLootTablesNameTheStoneOnesOnlyToAPickaxe() {
        // The pick goes into slot 0, so hold 1 mines bare-handed and only the amber brick drops
        // itself.
        run("/give Dev exthaum:thaumium_pick", "hold 1", "/setblock 1 64 0 exthaum:ore_amber", "/setblock 0 64 1 exthaum:amber_brick",
                "/setblock -1 64 0 exthaum:thaum_stone_arcane", "mine 1 64 0", "mine 0 64 1", "mine -1 64 0", "wait 5");
        assertEquals(0, count(AmberRegistry.AMBER.get()) + count(ArtificeRegistry.STONE_ARCANE_ITEM.get()));
        assertEquals(1, count(AmberRegistry.AMBER_BRICK_ITEM.get()));
        // With the pick, amber ore gives amber rather than itself, arcane stone drops itself, and
        // the double slab gives 2 slabs.
        run("hold 0", "/setblock 1 64 0 exthaum:ore_amber", "/setblock -1 64 0 exthaum:thaum_stone_arcane",
                "/setblock 0 64 -1 exthaum:thaum_slab_arcane_stone[type=double]", "mine 1 64 0", "mine -1 64 0", "mine 0 64 -1", "wait 5");
        assertEquals(1, count(AmberRegistry.AMBER.get()));
        assertEquals(0, count(AmberRegistry.ORE_AMBER_ITEM.get()));
        assertEquals(1, count(ArtificeRegistry.STONE_ARCANE_ITEM.get()));
        assertEquals(2, count(ArtificeRegistry.SLAB_ARCANE_STONE_ITEM.get()));
    }

    @Test
    void theChaosSourceIsPlacedInStoneTicksIntoTheAuraAndLeavesTheRegistry() {
        // Placing at 0 61 0 fails. The count taken next includes whatever sources the world
        // already generated.
        assertTrue(run("/place feature exthaum:thaum_chaos_source 0 61 0").contains("Failed to place feature"));
        int generated = ChaosSourceRegistry.count(level());
        run("/place feature exthaum:thaum_chaos_source 8 40 8");
        assertEquals(generated + 1, ChaosSourceRegistry.count(level()));
        // After 40 ticks the screenshot output must name the taint mote particle.
        assertTrue(run("wait 40", "screenshot").contains("exthaum:thaum_taint_mote"), "the FX hook puffed");
        // Replacing the source block with stone takes it out of the registry, so the count returns
        // to the generated value.
        run("/setblock 8 40 8 minecraft:stone");
        assertEquals(generated, ChaosSourceRegistry.count(level()));
    }
}
