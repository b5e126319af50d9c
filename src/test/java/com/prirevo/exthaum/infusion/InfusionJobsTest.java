/*
 * Drives the infusion features end to end by typing commands into the shared running game through
 * TestGame.run. Assertions check the printed output and the world afterwards. Every test first
 * calls at(x), which teleports the one player to that test's column, empties the inventory and
 * wipes research, so no test depends on what an earlier one gave or taught. The /thauminfusion
 * subcommands then build altars, grant research, set up and start rituals and run the enchantment
 * checks, while "wait n" advances game ticks before the world is inspected.
 */
package com.prirevo.exthaum.infusion;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.infusion.content.InfusionEnchantment;
import com.prirevo.exthaum.infusion.content.InfusionMaterialItems;
import com.prirevo.exthaum.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The infusion jobs, typed at the stand-in game's console; each test works at its own x, 48 apart. */
class InfusionJobsTest {

    /**
     * Every helper reads the single player of the shared game, so anything left on it carries into
     * later tests unless at resets it.
     */
    static ServerPlayer dev() { return game().player(); }

    static ServerLevel level() { return (ServerLevel) dev().m_9236_(); }

    /** Dev stands at (x, 64, 0), facing south, empty-handed and knowing nothing. */
    static void at(int x) {
        // Sneak, walk and held slot are reset because later tests toggle them through run, and a
        // leftover state would change what "use" and "mine" do.
        run("/tp " + x + ".5 64 0.5", "look " + x + ".5 65.62 8.5", "sneak off", "walk off", "hold 0");
        // Items from earlier tests are cleared. The PlayerKnowledge.ROOT entry is removed from
        // persistent data, so research must be granted again with /thauminfusion know.
        dev().m_150109_().m_6211_();
        dev().getPersistentData().m_128473_(PlayerKnowledge.ROOT);
    }

    static ItemStack heldOn(int x, int y, int z) {
        // A pedestal holds one item, so slot 0 of its block entity is its whole content.
        return ((PedestalBlockEntity) level().m_7702_(new BlockPos(x, y, z))).m_8020_(0);
    }

    @Test
    void statusBuildAndRecipes() {
        at(0);
        // Before any build there is no matrix near x=0, so the status command reports its 16-block
        // search failing.
        assertTrue(run("/thauminfusion").contains("[error] no thaum_infusion_matrix within 16 blocks"));
        String out = run("/thauminfusion build", "/thauminfusion", "/thauminfusion recipes");
        // The build puts the matrix at (x, 66, 4), two above the central pedestal at (x, 64, 4)
        // that heldOn reads elsewhere.
        assertTrue(out.contains("matrix at BlockPos{x=0, y=66, z=4}") && out.contains("validLocation=true"), out);
        assertTrue(out.contains("8 infusion recipe(s) loaded"), out);
        // The recipes listing prints each id with its research key, ring size and instability, and
        // this line pins those three values for the runic augment.
        assertTrue(out.contains("exthaum:runic_augment  research=RUNICSHIELDING  ring=2  instability=5"), out);
    }

    @Test
    void altarPlaceCheckAndConvert() {
        at(48);
        // Nothing is placed at x=48 yet, so the pattern check finds no match.
        assertTrue(run("/thauminfusion altar check").contains("[error] no match"));
        // The 60-tick wait lets the conversion finish before status is read again.
        String out = run("/thauminfusion altar place", "/thauminfusion altar check", "/thauminfusion altar convert", "wait 60", "/thauminfusion");
        // The match origin is reported at (47, 64, 3), one block west of the player's column and
        // three blocks south, and eight cells are converted.
        assertTrue(out.contains("MATCH — origin BlockPos{x=47, y=64, z=3}") && out.contains("converting 8 cell(s)"), out);
        assertTrue(out.contains("validLocation=true"), out);
        // After conversion, (49, 64, 5) holds the arcane pillar and the block above it is air.
        assertTrue(level().m_8055_(new BlockPos(49, 64, 5)).m_60713_(InfusionRegistry.PILLAR_ARCANE.get()));
        assertTrue(level().m_8055_(new BlockPos(49, 65, 5)).m_60795_());
    }

    @Test
    void salisMundusFormsTheAltarForAPlayerWhoKnowsInfusion() {
        at(96);
        // The player has no INFUSION research yet, so using salis mundus on the altar only passes.
        String out = run("/thauminfusion altar place", "/give Dev exthaum:salis_mundus 2", "use 97 65 5");
        assertTrue(out.contains("exthaum:salis_mundus -> PASS"), out);
        // After granting the research, the same use succeeds, and 60 ticks later the altar is
        // valid.
        out = run("/thauminfusion know INFUSION", "use 97 65 5", "wait 60", "/thauminfusion");
        assertTrue(out.contains("exthaum:salis_mundus -> SUCCESS") && out.contains("validLocation=true"), out);
    }

    @Test
    void aRitualPutsTheOutputOnTheCentralPedestal() {
        at(144);
        int divisor = InfusionConfig.get().botchDivisor;
        // The old divisor is saved and put back at the end, so later tests see the configured
        // value.
        InfusionConfig.get().botchDivisor = 1 << 30; // no botch: they are InfusionRulesTest's
        // The sword goes onto the central pedestal, setup prepares the arcing recipe, and the
        // matrix is used twice with one tick between before status is read.
        String out = run("/thauminfusion build", "/give Dev exthaum:thaumium_sword", "use 144 64 4",
                "/thauminfusion setup arcing", "/thauminfusion know INFUSIONENCHANTMENT",
                "use 144 66 4", "wait 1", "use 144 66 4", "/thauminfusion");
        // The ritual owes 30 essentia, 20 potentia plus 10 aer, which the cycles then drain.
        assertTrue(out.contains("crafting=true") && out.contains("owed=30  [potentia 20, aer 10]"), out);
        assertTrue(out.contains("countDelay=5t"), "a cycle every cycle_ticks / 2: " + out);
        // 300 ticks are enough for the ritual to end, leaving ARCING at level 1 on the central
        // item and the ring pedestals at x=146 and x=142 empty.
        run("wait 300");
        ItemStack central = heldOn(144, 64, 4);
        assertEquals(1, InfusionEnchantment.level(central, InfusionEnchantment.ARCING), central.toString());
        assertTrue(heldOn(146, 64, 4).m_41619_() && heldOn(142, 64, 4).m_41619_(), "the ring was drawn");
        // The block's data shows the result stored as the infench entry id 5, level 1.
        assertTrue(run("/data get block 144 64 4").contains("infench:[{id:5,lvl:1}]"));
        InfusionConfig.get().botchDivisor = divisor;
    }

    @Test
    void startAndTestRitualRunOnTheNearestMatrix() {
        at(192);
        // With the central pedestal still empty, setup refuses, because this recipe accepts any
        // qualifying item and has none to choose.
        String out = run("/thauminfusion build", "/thauminfusion setup runic_augment");
        assertTrue(out.contains("[error] this recipe takes ANY qualifying central item"), out);
        // Once a helm is on the central pedestal, setup accepts it, and start begins the ritual at
        // the matrix nearest the player.
        out = run("/give Dev exthaum:thaumium_helm", "use 192 64 4", "/thauminfusion setup runic_augment", "/thauminfusion start");
        assertTrue(out.contains("ritual STARTED at BlockPos{x=192, y=66, z=4}"), out);
        // The status of this test ritual reports a botch chance of 13.3 %/s.
        out = run("/thauminfusion testritual 5 -50");
        assertTrue(out.contains("TEST ritual started") && out.contains("Botch chance 13.3 %/s"), out);
        // Removing the matrix at (192, 66, 4) leaves no ritual running in this column.
        run("/setblock 192 66 4 minecraft:air");
    }

    @Test
    void knowGrantsTheBaseOfAStagedKey() {
        at(0);
        // A staged key such as INFUSION@2 grants its base, the part before the @.
        assertTrue(run("/thauminfusion know \"INFUSION@2\"").contains("research 'INFUSION@2' -> matches=true (granted base 'INFUSION')"));
        assertTrue(PlayerKnowledge.of(dev()).isComplete("INFUSION"));
    }

    @Test
    void aPedestalHoldsOneItemPutAndTakenByRightClick() {
        at(240);
        // The first use puts one of the five sticks on the pedestal and leaves four in hand.
        run("/setblock 240 64 3 exthaum:thaum_pedestal", "/give Dev minecraft:stick 5", "use 240 64 3");
        assertEquals(1, heldOn(240, 64, 3).m_41613_());
        assertEquals(4, dev().m_21205_().m_41613_());
        // Switching to the empty slot 1 and using again takes the stick back, and it rejoins slot
        // 0's stack to make five.
        run("hold 1", "use 240 64 3");
        assertTrue(heldOn(240, 64, 3).m_41619_());
        assertEquals(5, dev().m_150109_().m_8020_(0).m_41613_(), "back on the stack it came from");
    }

    @Test
    void theEnchHarnessBreaksSwingsKillsAndRecharges() {
        at(288);
        // Three stacked logs at (290, 64..66, 3) give the harvest check a target, while the arc,
        // essence and runic checks each get their own position or charge.
        String out = run("/setblock 290 64 3 minecraft:oak_log", "/setblock 290 65 3 minecraft:oak_log", "/setblock 290 66 3 minecraft:oak_log",
                "/thauminfusion ench harvest \"BURROWING\" 290 64 3",
                "/thauminfusion ench arc \"ARCING:2\" 294 64 3", "/thauminfusion ench essence \"ESSENCE:5\" 298 64 3",
                "/thauminfusion ench runic 3");
        // Breaking the target drops the solid-block count in the surrounding 7x7x7 by one, from
        // 150 to 149, and the target position then reads as oak log.
        assertTrue(out.contains("destroyBlock=false, solid blocks in the 7x7x7: 150 -> 149, target now block.minecraft.oak_log"), out);
        // Arc level 2 leaves three mobs at 16.75, 13.5 and 16.75 of 20. The middle one loses 6.5
        // and the flanking ones 3.25 each, half as much.
        assertTrue(out.contains("health 20.0/20.0/20.0 -> 16.75/13.5/16.75"), out);
        assertTrue(out.contains("item 1x exthaum:crystal_essence"), out);
        // Charge 3 gives a pool of 3, which is also its maximum.
        assertTrue(out.contains("runic charge 3 on the helm: pool=3 (max 3)"), out);
    }

    @Test
    void soundingSendsOreMotesToTheSneakingPlayer() {
        at(336);
        // The ore sits at (338, 60, 5), below and ahead of the player at x=336, for the scan to
        // find.
        run("/setblock 338 60 5 minecraft:iron_ore", "/give Dev exthaum:thaumium_pick{infench:[{id:3,lvl:1}]}");
        // Sneaking and using on (336, 63, 2) triggers the scan, and one tick later the screenshot
        // counts a single dust particle.
        String out = run("sneak on", "use 336 63 2", "wait 1", "screenshot");
        assertTrue(out.contains("minecraft:dust: 1"), out);
        // A damage value of 5 after one scan is the scan's durability cost.
        assertEquals(5, dev().m_21205_().m_41773_(), "a scan costs 5 durability");
    }

    @Test
    void refiningAndCollectorBringTheOreToTheMiner() {
        at(384);
        run("/setblock 385 62 2 minecraft:iron_ore", "/give Dev exthaum:thaumium_pick{infench:[{id:6,lvl:4},{id:0,lvl:1}]}");
        // The ore's break event takes over the break, and after 20 ticks the drop is in slot 1,
        // beside the pick in slot 0.
        assertTrue(run("mine 385 62 2", "wait 20").contains("(its break event took the break over)"));
        ItemStack got = dev().m_150109_().m_8020_(1);
        // Refining converts only by chance, so either the cluster or the unconverted raw item is
        // accepted.
        assertTrue(got.m_150930_(InfusionMaterialItems.CLUSTER_IRON.get()) || got.m_150930_(net.minecraft.world.item.Items.f_151050_), got.toString());
    }

    @Test
    void destructiveBreaksThePlaneOfTheClickedFace() {
        at(432);
        // This builds a 3x3 stone wall at z=3, spanning x 431..433 and y 64..66.
        for (int x = 431; x <= 433; x++) for (int y = 64; y <= 66; y++) run("/setblock " + x + " " + y + " 3 minecraft:stone");
        // The attack hits the north face of the centre block, and mining it must clear the whole
        // 3x3 plane facing that side.
        String out = run("/give Dev exthaum:thaumium_pick{infench:[{id:1,lvl:1}]}", "look 432.5 65.5 3", "attack", "mine 432 65 3");
        assertTrue(out.contains("left-clicks minecraft:stone at 432 65 3 on its north face"), out);
        for (int x = 431; x <= 433; x++) for (int y = 64; y <= 66; y++) assertTrue(level().m_8055_(new BlockPos(x, y, 3)).m_60795_());
    }

    @Test
    void burrowingTakesTheFarEndOfTheLog() {
        at(480);
        run("/setblock 480 64 2 minecraft:oak_log", "/setblock 480 65 2 minecraft:oak_log", "/setblock 480 66 2 minecraft:oak_log",
                "/give Dev exthaum:thaumium_axe{infench:[{id:2,lvl:1}]}", "mine 480 64 2");
        // The mined bottom position still holds its block, while the top log at y=66 is now air.
        assertTrue(level().m_8055_(new BlockPos(480, 64, 2)).m_60713_(Blocks.f_49999_));
        assertTrue(level().m_8055_(new BlockPos(480, 66, 2)).m_60795_());
    }

    @Test
    void arcingSweepsTheMobsBesideTheTargetWithSlashes() {
        at(528);
        // Three zombies stand in a row along x with the middle one targeted, so two are beside the
        // target.
        String out = run("/give Dev exthaum:thaumium_sword{infench:[{id:5,lvl:2}]}", "/summon minecraft:zombie 528.5 64 2.5",
                "/summon minecraft:zombie 529.7 64 2.5", "/summon minecraft:zombie 527.3 64 2.5", "look 528.5 65 2.5", "attack", "wait 1", "screenshot");
        // One tick after the attack, three slash particles are counted, one for each zombie
        // struck.
        assertTrue(out.contains("exthaum:thaum_slash: 3"), out);
        for (Zombie z : level().m_45976_(Zombie.class, new AABB(520, 60, -5, 540, 70, 10))) {
            // Every zombie in the box must be hurt, and each is then removed so none survive into
            // later tests.
            assertTrue(z.m_21223_() < 20.0F);
            z.m_146870_();
        }
    }

    @Test
    void essenceAndCollectorBringCrystalsFromAKill() {
        at(576);
        run("/give Dev exthaum:thaumium_sword{infench:[{id:4,lvl:5},{id:0,lvl:1}]}",
                "/summon minecraft:zombie 576.5 64 2.5 {Health:1.0f}", "look 576.5 65 2.5", "attack", "wait 40");
        assertTrue(run("/data get entity @s").contains("id:\"exthaum:crystal_essence\""));
    }

    @Test
    void runicArmourRefillsAbsorptionFromTheAura() {
        at(624);
        // Using the helm with runic charge 2 puts it on, and after 100 ticks absorption reads 2.
        run("/give Dev exthaum:thaumium_helm{TC.RUNIC:2b}", "use", "wait 100");
        assertTrue(run("/data get entity @s").contains("AbsorptionAmount:2.0f"));
        // Emptying the head slot and waiting 20 ticks must bring absorption back to zero.
        dev().m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, ItemStack.f_41583_);
        run("wait 20");
        assertEquals(0.0F, dev().m_6103_());
    }

    @Test
    void travellerBootsPushTheWalkerForward() {
        at(672);
        run("walk on", "wait 20", "walk off", "wait 20");
        // This is the baseline distance south from the start at z=0.5 after 20 ticks of walking
        // and 20 of coasting.
        double plain = dev().m_20189_() - 0.5;
        at(672);
        run("/give Dev exthaum:traveller_boots", "use", "walk on", "wait 20", "walk off", "wait 20");
        // With the boots on, the same walk must cover more than three times the baseline.
        assertTrue(dev().m_20189_() - 0.5 > 3 * plain, plain + " vs " + (dev().m_20189_() - 0.5));
        dev().m_150109_().m_6211_();
    }
}
