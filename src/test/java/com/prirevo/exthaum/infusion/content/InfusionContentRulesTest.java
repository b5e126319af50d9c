/*
 * Tests three enchantment helpers without the command console. refine turns a raw item into its
 * cluster by chance. SoundingScan groups touching ores into veins within a range that grows with
 * level. RunicShielding.handle recharges a player's absorption from the helm's runic charge and
 * spends aura vis, and the test advances game time with wait between handle calls.
 */
package com.prirevo.exthaum.infusion.content;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.infusion.InfusionConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** Refining's clusters, sounding's veins and runic shielding's recharge; on the started game. */
class InfusionContentRulesTest {

    static ServerLevel level() { return (ServerLevel) game().player().m_9236_(); }

    @Test
    void refiningTurnsRawOreIntoItsClusterWithItsChance() {
        // A seeded random makes the chance rolls repeatable.
        RandomSource r = RandomSource.m_216335_(1L);
        ItemStack raw = new ItemStack(Items.f_151050_, 2);
        // With chance 1.0 the stack becomes the iron cluster and keeps its count of 2.
        ItemStack out = EnchantedHarvest.refine(raw, 1.0F, r);
        assertTrue(out.m_150930_(InfusionMaterialItems.CLUSTER_IRON.get()) && out.m_41613_() == 2, out.toString());
        // Chance 0, or an item with no cluster, returns the very stack passed in.
        assertSame(raw, EnchantedHarvest.refine(raw, 0.0F, r));
        ItemStack stick = new ItemStack(Items.f_42398_);
        assertSame(stick, EnchantedHarvest.refine(stick, 1.0F, r));
    }

    @Test
    void soundingGroupsTouchingOresWithinItsRange() {
        // (40,60,0) and (41,61,1) touch diagonally and form one vein, (40,60,6) stands alone, and
        // (40,60,9) lies nine blocks south of the scan origin.
        run("/setblock 40 60 0 minecraft:iron_ore", "/setblock 41 61 1 minecraft:iron_ore", "/setblock 40 60 6 minecraft:iron_ore",
                "/setblock 40 60 9 minecraft:iron_ore");
        List<List<BlockPos>> veins = SoundingScan.scan(level(), new BlockPos(40, 63, 0), 0);
        // Level 0 reaches 8 blocks, so only two veins holding three ores in total are found.
        assertEquals(8, SoundingScan.range(0));
        assertEquals(2, veins.size(), "9 blocks south is past the range");
        assertEquals(3, veins.get(0).size() + veins.get(1).size());
        // At level 1 the range includes the fourth ore, giving three veins.
        assertEquals(3, SoundingScan.scan(level(), new BlockPos(40, 63, 0), 1).size());
        level().m_46597_(new BlockPos(40, 60, 9), Blocks.f_50069_.m_49966_());
    }

    @Test
    void runicShieldingRechargesAPointPerCycleAfterItsWaitAndSpendsVis() {
        InfusionConfig cfg = InfusionConfig.get();
        // A separate fake player at (0.5, 64, 0.5) wears the helm, so the console player's
        // absorption is not involved.
        ServerPlayer p = FakePlayerFactory.get(level(), new GameProfile(UUID.nameUUIDFromBytes("runic".getBytes()), "runic"));
        p.m_6034_(0.5, 64, 0.5);
        ItemStack helm = new ItemStack(InfusionMaterialItems.THAUMIUM_HELM.get());
        helm.m_41784_().m_128344_(RunicAugmentRecipe.TAG, (byte) 3);
        p.m_8061_(EquipmentSlot.HEAD, helm);
        run("wait 40");
        // Vis at the player's block is read first, so the one-point recharge can be checked to
        // cost exactly runicShieldVisCost.
        float vis = AuraApi.vis(level(), p.m_20183_());
        RunicShielding.handle(p);
        assertEquals(1.0F, p.m_6103_());
        assertEquals(vis - cfg.runicShieldVisCost, AuraApi.vis(level(), p.m_20183_()), 1e-3);
        // A call straight after adds nothing, and absorption reaches 2 only after
        // runicShieldRechargeTicks + 1 ticks.
        RunicShielding.handle(p);
        assertEquals(1.0F, p.m_6103_(), "one point per cycle");
        run("wait " + (cfg.runicShieldRechargeTicks + 1));
        RunicShielding.handle(p);
        assertEquals(2.0F, p.m_6103_());

        // Dropping absorption to 0 breaks the shield. A normal recharge interval is then not
        // enough, and a further runicShieldWaitTicks must pass before it restarts.
        p.m_7911_(0.0F);
        RunicShielding.handle(p);
        run("wait " + (cfg.runicShieldRechargeTicks + 1));
        RunicShielding.handle(p);
        assertEquals(0.0F, p.m_6103_(), "a broken shield waits");
        run("wait " + cfg.runicShieldWaitTicks);
        RunicShielding.handle(p);
        assertEquals(1.0F, p.m_6103_());
        // poolFor reports the helm's charge of 3.
        assertEquals(3, RunicShielding.poolFor(p));
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        RunicShielding.handle(p);
        assertEquals(0.0F, p.m_6103_(), "taking the gear off clips the shield");
    }
}
