/*
 * Drives ArcaneWorkbenchMenu directly on the shared test game's server level to check how the
 * thaumometer recipe pays vis. setUp grants FIRSTSTEPS, places a workbench at 8 64 8, opens a menu
 * on its block entity and fills grid slots 2, 4, 6, 8 and 5 and crystal slots 10 to 15 with two of
 * each ingredient. Each test sets chunk vis through chunk(), takes the result, and checks the vis
 * and the slot counts that remain. reset removes the knowledge root tag so the shared player
 * starts later tests without research.
 */
package com.prirevo.exthaum.crafting;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraConfig;
import com.prirevo.exthaum.aura.AuraLevelData;
import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.item.ThaumItems;
import com.prirevo.exthaum.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Taking the shipped thaumometer recipe: the vis refusal, and a charged bench paying from the chunks around it. */
class ArcaneWorkbenchMenuTest {

    static final BlockPos AT = new BlockPos(8, 64, 8);

    ServerLevel level;
    ServerPlayer player;
    ArcaneWorkbenchMenu menu;

    @BeforeEach
    void setUp() {
        level = game().server().m_129783_();
        player = game().player();
        PlayerKnowledge.of(player).setComplete("FIRSTSTEPS");
        // Clearing the block above leaves the bench uncharged; the charged-bench test puts arcane
        // stone there instead.
        run("/setblock 8 64 8 exthaum:thaum_arcane_workbench", "/setblock 8 65 8 minecraft:air");
        menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), (ArcaneWorkbenchBlockEntity) level.m_7702_(AT));
        for (int i : new int[]{2, 4, 6, 8}) menu.m_38853_(i).m_5852_(new ItemStack(Items.f_42417_, 2));
        menu.m_38853_(5).m_5852_(new ItemStack(Items.f_42027_, 2));
        // The order here decides which crystal lands in which slot, from 10 to 15.
        Aspect[] primals = {Aspects.AIR, Aspects.EARTH, Aspects.WATER, Aspects.FIRE, Aspects.ORDER, Aspects.ENTROPY};
        for (int i = 0; i < 6; i++) menu.m_38853_(10 + i).m_5852_(CrystalEssenceItem.make(ThaumItems.CRYSTAL_ESSENCE.get(), primals[i], 2));
    }

    @AfterEach
    void reset() {
        player.getPersistentData().m_128473_(PlayerKnowledge.ROOT);
    }

    /**
     * ensure fetches or creates the chunk's aura entry. Setting base and vis directly gives each
     * test a known starting amount.
     */
    AuraLevelData.Entry chunk(int cx, int cz, float vis) {
        AuraLevelData.Entry e = AuraLevelData.get(level).ensure(level, new ChunkPos(cx, cz), AuraConfig.get());
        e.base = 100f;
        e.vis = vis;
        return e;
    }

    /**
     * The result is whatever the PICKUP click leaves to be read back, and it is reset before
     * returning so a second take starts from nothing.
     */
    ItemStack take() {
        menu.m_150399_(ArcaneWorkbenchMenu.RESULT_SLOT, 0, ClickType.PICKUP, player);
        ItemStack taken = menu.m_142621_();
        menu.m_142503_(ItemStack.f_41583_);
        return taken;
    }

    @Test
    void withTooLittleVisTheTakeIsRefusedAndNothingIsSpent() {
        // 19 vis is one short of the 20 a craft costs, as the shift-click test shows when 30 drops
        // to 10.
        AuraLevelData.Entry e = chunk(0, 0, 19f);
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(ThaumItems.THAUMOMETER.get()));
        assertTrue(take().m_41619_());
        assertEquals(19f, e.vis, 1e-4);
        // Slot 5 and crystal slot 15 still hold 2, so the refused take consumed no ingredients.
        assertEquals(2, menu.m_38853_(5).m_7993_().m_41613_());
        assertEquals(2, menu.m_38853_(15).m_7993_().m_41613_());
    }

    @Test
    void aShiftClickSpendsVisOnlyForWhatItCraftsAndCraftsWhileTheVisLasts() {
        AuraLevelData.Entry e = chunk(0, 0, 30f);
        // All 36 slots are filled with full stacks, so the quick move has nowhere to put the
        // result.
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(Items.f_42484_, 64));
        menu.m_150399_(ArcaneWorkbenchMenu.RESULT_SLOT, 0, ClickType.QUICK_MOVE, player);
        assertEquals(30f, e.vis, 1e-4, "a full inventory takes nothing and pays nothing");
        player.m_150109_().m_6211_();
        menu.m_150399_(ArcaneWorkbenchMenu.RESULT_SLOT, 0, ClickType.QUICK_MOVE, player);
        // One craft takes 30 down to 10, and 10 is below the 20 a second craft needs, so the quick
        // move stops after one and slot 5 drops from 2 to 1.
        assertEquals(10f, e.vis, 1e-4);
        assertEquals(1, player.m_150109_().m_8020_(8).m_41613_(), "one craft: the second lacks the vis");
        assertEquals(1, menu.m_38853_(5).m_7993_().m_41613_());
        // The shared player's inventory is emptied so the crafted item does not carry into other
        // tests.
        player.m_150109_().m_6211_();
    }

    @Test
    void aChargedBenchPaysFromTheChunksAroundIt() {
        run("/setblock 8 65 8 exthaum:thaum_stone_arcane");
        // All nine chunks around chunk 0,0 are zeroed, so only the own chunk and the one east of
        // it hold vis.
        for (int cx = -1; cx <= 1; cx++) for (int cz = -1; cz <= 1; cz++) chunk(cx, cz, 0f);
        AuraLevelData.Entry own = chunk(0, 0, 5f);
        AuraLevelData.Entry east = chunk(1, 0, 30f);
        assertTrue(take().m_150930_(ThaumItems.THAUMOMETER.get()));
        // 5 plus 30 is 35, and one craft of 20 leaves 15. The check on the sum does not fix how
        // the cost is split between the two chunks.
        assertEquals(15f, own.vis + east.vis, 1e-4);
    }
}
