/*
 * Checks the infusion rules directly through the Java API on the running game. The areas covered
 * are altar validity, the scan pairing pedestals and stabilisers, loss and botch arithmetic, each
 * botch event, cycle outcomes, an enchantment output crossing a save and load, and recipe
 * matching. Altars are built in columns 48 apart by altar. fixed gives a deterministic random, so
 * the chosen number selects one botch slot.
 */
package com.prirevo.exthaum.infusion;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.api.crafting.IInfusionStabiliser;
import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.infusion.content.InfusionEnchantment;
import com.prirevo.exthaum.infusion.content.InfusionEnchantmentRecipe;
import com.prirevo.exthaum.infusion.content.InfusionMaterialItems;
import com.prirevo.exthaum.infusion.content.RunicAugmentRecipe;
import com.prirevo.exthaum.material.AmberRegistry;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.warp.WarpData;
import com.prirevo.exthaum.warp.WarpType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

/** The altar, its surroundings, stability, botches and recipe matching; on the started game. */
class InfusionRulesTest {

    static ServerPlayer dev() { return game().player(); }

    static ServerLevel level() { return (ServerLevel) dev().m_9236_(); }

    /** An altar built at (x, 64, 4) with Dev beside it; returns its matrix. */
    static InfusionMatrixBlockEntity altar(int x) {
        // The build puts the matrix two blocks above the central pedestal at (x, 64, 4).
        run("/tp " + x + ".5 64 0.5", "look " + x + ".5 65.62 8.5", "/thauminfusion build");
        return (InfusionMatrixBlockEntity) level().m_7702_(new BlockPos(x, 66, 4));
    }

    /** A random whose every int is n (below the bound) and every float 0. */
    static RandomSource fixed(int n) {
        // Only these six methods are overridden. A bounded int draw returns min(n, bound - 1), so
        // fixed(23) with bound 10 yields 9, and every boolean draw is false.
        return new RandomSource() {
            public int m_188502_() { return n; }
            public int m_188503_(int bound) { return Math.min(n, bound - 1); }
            public boolean m_188499_() { return false; }
            public float m_188501_() { return 0.0F; }
            public double m_188500_() { return 0.0; }
            public double m_188583_() { return 0.0; }
        };
    }

    /**
     * A minimal block whose canStabaliseInfusion answers true everywhere, so the scan counts it
     * wherever it is placed.
     */
    static class Stabiliser extends Block implements IInfusionStabiliser {
        Stabiliser() { super(BlockBehaviour.Properties.m_284310_()); }
        public boolean canStabaliseInfusion(Level world, BlockPos pos) { return true; }
    }

    @Test
    void theAltarNeedsTheCentralPedestalAndFourTaggedPillars() {
        InfusionMatrixBlockEntity m = altar(0);
        assertTrue(m.validLocation());
        // The pillar block must also carry PILLAR_TAG, since corners are accepted by tag and not
        // by block.
        assertTrue(InfusionRegistry.PILLAR_ARCANE.get().m_49966_().m_204336_(InfusionRegistry.PILLAR_TAG));
        // Replacing the corner pillar at (1, 64, 3) with a block that lacks the tag makes the
        // altar invalid.
        level().m_46597_(new BlockPos(1, 64, 3), Blocks.f_50069_.m_49966_());
        assertFalse(m.validLocation(), "an untagged corner");
        // The pillar is restored first, so only the missing central pedestal explains the next
        // failure.
        level().m_46597_(new BlockPos(1, 64, 3), InfusionRegistry.PILLAR_ARCANE.get().m_49966_());
        level().m_46597_(new BlockPos(0, 64, 4), Blocks.f_50069_.m_49966_());
        assertFalse(m.validLocation(), "no central pedestal");
    }

    @Test
    void theScanPairsPedestalsAndStabilisersThroughTheMatrixColumn() {
        altar(48);
        InfusionConfig cfg = InfusionConfig.get();
        BlockPos matrix = new BlockPos(48, 66, 4);
        InfusionSurroundings.Result r = InfusionSurroundings.scan(level(), matrix, cfg);
        assertEquals(4, r.pedestals().size(), "the ring, not the central one");
        assertEquals(List.of(), r.problemBlocks());
        // With nothing else nearby, the cycle delay is the config's plain value.
        assertEquals(cfg.cycleDelayTicks(), r.countDelay());

        Block stab = new Stabiliser();
        // Two stabilisers are placed as a mirrored pair, three blocks east and west of the matrix
        // column at y=65.
        level().m_46597_(new BlockPos(51, 65, 4), stab.m_49966_());
        level().m_46597_(new BlockPos(45, 65, 4), stab.m_49966_());
        // An extra pedestal at (48, 64, 7), outside the ring, is reported as a problem block and
        // counted as one danger.
        level().m_46597_(new BlockPos(48, 64, 7), InfusionRegistry.PEDESTAL.get().m_49966_());
        r = InfusionSurroundings.scan(level(), matrix, cfg);
        // Each block of the matched pair adds PLAIN_STABILISER, so the pair gives twice that
        // value.
        assertEquals(InfusionSurroundings.PLAIN_STABILISER * 2, r.replenish(), 1e-6);
        assertEquals(List.of(new BlockPos(48, 64, 7)), r.problemBlocks());
        assertEquals(1, r.dangerCount());

        // Removing the west stabiliser leaves the east one unpaired, which subtracts
        // PLAIN_STABILISER and adds a second danger.
        level().m_46597_(new BlockPos(45, 65, 4), Blocks.f_50016_.m_49966_());
        r = InfusionSurroundings.scan(level(), matrix, cfg);
        assertEquals(-InfusionSurroundings.PLAIN_STABILISER, r.replenish(), 1e-6, "a stabiliser without its twin costs");
        assertEquals(2, r.dangerCount());
    }

    @Test
    void lossPerCycleDiminishesAndBotchChanceFollowsNegativeStability() {
        InfusionConfig cfg = new InfusionConfig();
        InfusionState s = new InfusionState();
        s.recipeInstability = 16;
        s.dangerCount = 2;
        // Instability 16 gives 16^0.75 = 8, and each of the 2 dangers adds 1 for a total of 10.
        assertEquals(8 + 2, s.lossPerCycle(cfg), 1e-4, "16^0.75 plus one per danger");
        // With diminishPenaltiesToo, the dangers join the base before the power, so (16+2)^0.75 ≈
        // 8.74.
        cfg.diminishPenaltiesToo = true;
        assertEquals(Math.pow(18, 0.75), s.lossPerCycle(cfg), 1e-4);
        s.stability = 5;
        assertEquals(0, s.botchChance(cfg));
        // At stability -30 the chance is 30/1500 = 0.02, while -3000 would give 2 and is clamped
        // to 1.
        s.stability = -30;
        assertEquals(30f / 1500, s.botchChance(cfg), 1e-6);
        s.stability = -3000;
        assertEquals(1, s.botchChance(cfg));
    }

    @Test
    void eachBotchSlotFiresItsEvent() {
        InfusionMatrixBlockEntity m = altar(96);
        InfusionConfig cfg = InfusionConfig.get();
        ((PedestalBlockEntity) level().m_7702_(new BlockPos(98, 64, 4))).m_6836_(0, new ItemStack(Items.f_42451_));
        // A rescan lets the matrix see the newly filled ring pedestal before a botch picks one.
        m.scanPedestals();
        // fixed(0) selects the eject slot, which throws the item off the pedestal at (98, 64, 4)
        // and leaves it empty.
        assertEquals("eject (kind 0) at BlockPos{x=98, y=64, z=4}", InfusionBotchTable.fire(m, cfg, fixed(0)));
        assertTrue(((PedestalBlockEntity) level().m_7702_(new BlockPos(98, 64, 4))).m_7983_());

        int warp = WarpData.get(dev(), WarpType.NORMAL);
        // fixed(4) selects the warp slot, which raises the player's normal warp by
        // warpStickyAmount.
        assertEquals("warp x1", InfusionBotchTable.fire(m, cfg, fixed(4)));
        assertEquals(warp + cfg.warpStickyAmount, WarpData.get(dev(), WarpType.NORMAL));

        dev().m_21153_(20);
        // With health set to 20, the zap takes off zapDamageMin plus 3, the extra coming from the
        // fixed random.
        assertEquals("zap x1", InfusionBotchTable.fire(m, cfg, fixed(7)));
        assertEquals(20 - cfg.zapDamageMin - 3, dev().m_21223_(), 1e-4);
        assertEquals("zap all x1", InfusionBotchTable.fire(m, cfg, fixed(10)));

        assertEquals("harm x1", InfusionBotchTable.fire(m, cfg, fixed(18)));
        assertTrue(dev().m_21023_(MobEffects.f_19612_));
        assertEquals("harm all x1", InfusionBotchTable.fire(m, cfg, fixed(22)));

        // A block placed directly above the matrix at (96, 67, 4) must be destroyed by the 1.50
        // explosion.
        level().m_46597_(new BlockPos(96, 67, 4), Blocks.f_50493_.m_49966_());
        assertEquals("explosion 1.50", InfusionBotchTable.fire(m, cfg, fixed(23)));
        assertTrue(level().m_8055_(new BlockPos(96, 67, 4)).m_60795_());
        // Health and the effect are reset, so the player is left unhurt for other tests.
        dev().m_21153_(20);
        dev().m_21195_(MobEffects.f_19612_);
    }

    @Test
    void aCycleContinuesWhileStableAndAbortsWithoutTheCentralInput() {
        InfusionMatrixBlockEntity m = altar(144);
        ((PedestalBlockEntity) level().m_7702_(new BlockPos(144, 64, 4))).m_6836_(0, new ItemStack(Items.f_42398_));
        // A test ritual started with the same item that sits on the central pedestal continues
        // through its first cycle.
        m.beginTestRitual(new ItemStack(Items.f_42398_), 0, 10f);
        assertEquals(InfusionCycle.Outcome.CONTINUED, InfusionCycle.cycle(m, InfusionConfig.get()));
        m.beginTestRitual(new ItemStack(Items.f_42398_), 0, 10f);
        ((PedestalBlockEntity) level().m_7702_(new BlockPos(144, 64, 4))).m_6211_();
        assertEquals(InfusionCycle.Outcome.ABORTED, InfusionCycle.cycle(m, InfusionConfig.get()));
        assertFalse(m.isCrafting());
    }

    @Test
    void anEnchantmentOutputOutlastsASaveAndLoad() throws Exception {
        InfusionMatrixBlockEntity m = altar(192);
        PedestalBlockEntity central = (PedestalBlockEntity) level().m_7702_(new BlockPos(192, 64, 4));
        central.m_6836_(0, new ItemStack(Items.f_42398_));
        m.beginTestRitual(new ItemStack(Items.f_42398_), 0, 10f);
        // Reflection replaces recipeOutput with an enchantment before the ritual finishes.
        java.lang.reflect.Field out = InfusionMatrixBlockEntity.class.getDeclaredField("recipeOutput");
        out.setAccessible(true);
        out.set(m, Enchantments.f_44985_); // an API recipe may hand back an enchantment
        // The matrix is fed its own saved tag before advanceRecipe, so the enchantment output has
        // to come through that tag.
        m.m_142466_(m.m_187482_());
        m.advanceRecipe();
        // After advancing, the central pedestal's item carries that enchantment at level 1.
        assertEquals(1, EnchantmentHelper.m_44843_(Enchantments.f_44985_, central.m_8020_(0)));
    }

    @Test
    void findMatchesTheRingTheCentralItemAndTheResearch() {
        ItemStack salis = new ItemStack(InfusionMaterialItems.SALIS_MUNDUS.get());
        ItemStack amber = new ItemStack(AmberRegistry.AMBER.get());
        ItemStack sword = new ItemStack(InfusionMaterialItems.THAUMIUM_SWORD.get());
        List<ItemStack> arcingRing = List.of(new ItemStack(Items.f_42451_), salis);
        // Research is wiped first, so the first find fails on missing knowledge alone.
        dev().getPersistentData().m_128473_(PlayerKnowledge.ROOT);
        assertNull(InfusionRecipes.find(arcingRing, sword, dev()), "unknown research");

        PlayerKnowledge.of(dev()).setComplete("INFUSIONENCHANTMENT");
        InfusionRecipe r = InfusionRecipes.find(arcingRing, sword, dev());
        assertSame(InfusionEnchantment.ARCING, ((InfusionEnchantmentRecipe) r).enchantment);
        assertNull(InfusionRecipes.find(List.of(salis), sword, dev()), "a ring item missing");
        // Matching is exact, so a missing ring item or a spare one both fail.
        assertNull(InfusionRecipes.find(List.of(new ItemStack(Items.f_42451_), salis, salis), sword, dev()), "one left over");
        assertNull(InfusionRecipes.find(arcingRing, new ItemStack(Items.f_42398_), dev()), "not a weapon");
        // Raising arcing on the sword to level 4 stops the recipe from matching.
        InfusionEnchantment.add(sword, InfusionEnchantment.ARCING, 4);
        assertNull(InfusionRecipes.find(arcingRing, sword, dev()), "at the top level");

        PlayerKnowledge.of(dev()).setComplete("RUNICSHIELDING");
        ItemStack helm = new ItemStack(InfusionMaterialItems.THAUMIUM_HELM.get());
        // Runic charge 1 on the helm raises the amber needed to two, so one amber fails and two
        // match.
        helm.m_41784_().m_128344_(RunicAugmentRecipe.TAG, (byte) 1);
        assertNull(InfusionRecipes.find(List.of(salis, amber), helm, dev()), "charge 1 wants a second amber");
        assertTrue(InfusionRecipes.find(List.of(salis, amber, amber), helm, dev()) instanceof RunicAugmentRecipe);
    }
}
