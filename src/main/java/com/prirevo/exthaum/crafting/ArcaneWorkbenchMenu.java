package com.prirevo.exthaum.crafting;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.api.crafting.ArcaneRecipe;
import com.prirevo.exthaum.api.crafting.ArcaneRecipes;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchKeys;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The arcane workbench's menu: the result (slot 0), the 3x3 grid (1-9), the six crystal slots
 * (10-15) and the player's inventory (16-51). The result is recomputed whenever the grid or the
 * crystals change; taking it needs the recipe's research and its vis, then spends the vis and
 * consumes one of each grid item and the recipe's crystals.
 */
public class ArcaneWorkbenchMenu extends AbstractContainerMenu {

    public static final int RESULT_SLOT = 0;
    /**
     * The result slot plus the bench's slots; per the slot map above, player slots begin at index
     * 16.
     */
    public static final int INV_START = 1 + ArcaneWorkbenchBlockEntity.SIZE;

    private final ArcaneWorkbenchBlockEntity bench;
    private final SimpleContainer result = new SimpleContainer(1);
    /** The recipe behind the shown result, or null. */
    @Nullable
    private ArcaneRecipe recipe;

    /** Client side: a bench of its own, filled by the server's slot updates. */
    public ArcaneWorkbenchMenu(int windowId, Inventory playerInv) {
        // This bench sits in no level, so the result recompute returns early on the client. The
        // shown result arrives through slot sync.
        this(windowId, playerInv, new ArcaneWorkbenchBlockEntity(BlockPos.f_121853_,
                ThaumCraftingRegistry.ARCANE_WORKBENCH.get().m_49966_()));
    }

    public ArcaneWorkbenchMenu(int windowId, Inventory playerInv, ArcaneWorkbenchBlockEntity bench) {
        super(ThaumCraftingRegistry.ARCANE_WORKBENCH_MENU.get(), windowId);
        this.bench = bench;
        // Slots take menu indices in the order they are added: the result first, so it sits at
        // RESULT_SLOT 0, then grid, crystals and inventory.
        m_38897_(new ResultSlot(result, 0, 160, 64));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Grid slots are bench indices 0-8, row by row, 24 pixels apart.
                m_38897_(new BenchSlot(bench, col + row * 3, 40 + col * 24, 40 + row * 24));
            }
        }
        // crystals: three left of the grid, three right of it
        for (int i = 0; i < ArcaneWorkbenchBlockEntity.CRYSTAL_SLOTS; i++) {
            // Crystal slots follow the grid in the bench. The first three go in a left column at x
            // 8, the rest at x 124, each column three rows high.
            m_38897_(new BenchSlot(bench, ArcaneWorkbenchBlockEntity.GRID_SLOTS + i,
                    i < 3 ? 8 : 124, 40 + (i % 3) * 24));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player slots 9-35 are the main inventory and 0-8 the hotbar, which is added
                // last.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 151 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 209));
        }
        // Shows a result for items already on the bench when the menu opens.
        m_6199_(bench);
    }

    public ArcaneWorkbenchBlockEntity bench() {
        return bench;
    }

    /** The grid or crystals changed: look the recipe up again and show its result. */
    @Override
    public void m_6199_(Container changed) {
        // Only the server looks the recipe up; a client-side bench has no server level.
        if (!(bench.m_58904_() instanceof ServerLevel level)) return;
        recipe = level.m_7465_().m_44015_(ArcaneRecipes.ARCANE_TYPE.get(), bench, level).orElse(null);
        result.m_6836_(0, recipe == null ? ItemStack.f_41583_ : recipe.assemble(bench, level.m_9598_()));
    }

    @Override
    public boolean m_6875_(Player player) {
        return bench.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        // a shift-click crafts again while the result comes back, so each craft needs its research and vis
        if (!slot.m_6657_() || index == RESULT_SLOT && !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < INV_START) {
            // Bench slots and the result move into the player inventory, filling from its end.
            if (!m_38903_(stack, INV_START, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (stack.m_41720_() instanceof CrystalEssenceItem) {
            // Crystals from the inventory go only to crystal slots, everything else only to the
            // grid.
            if (!m_38903_(stack, 1 + ArcaneWorkbenchBlockEntity.GRID_SLOTS, INV_START, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 1, 1 + ArcaneWorkbenchBlockEntity.GRID_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        if (index == RESULT_SLOT) {
            // The take hook gets the whole moved stack, so one shift-click pays one craft.
            slot.m_142406_(player, copy);
        } else {
            // Setting the slot marks it changed; an emptied stack is stored as the empty stack.
            slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
        return copy;
    }

    /** A grid or crystal slot: a change there recomputes the result. */
    private class BenchSlot extends Slot {
        BenchSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public void m_6654_() {
            super.m_6654_();
            // Every change to a grid or crystal slot recomputes the result.
            m_6199_(bench);
        }
    }

    /** The result: nothing goes in; it comes out only for a player with the research and the vis. */
    private class ResultSlot extends Slot {
        ResultSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        /** The research, then the vis the bench can draw; nothing is spent here, as a take may still fail. */
        @Override
        public boolean m_8010_(Player player) {
            if (recipe == null) return false;
            String research = recipe.getResearch();
            if (!research.isEmpty() && !ResearchKeys.matches(PlayerKnowledge.of(player), research, false)) {
                ThaumMod.LOGGER.info("[THAUM/CRAFTING] {} lacks {} for {}", player.m_36316_().getName(), research, recipe.m_6423_());
                return false;
            }
            if (!bench.canSpendAura(recipe.getVis())) {
                ThaumMod.LOGGER.info("[THAUM/CRAFTING] the bench at {} lacks {} vis for {}", bench.m_58899_(), recipe.getVis(), recipe.m_6423_());
                return false;
            }
            return true;
        }

        /** Pays the vis and consumes one of each grid item and the recipe's crystals from the slot that paid them. */
        @Override
        public void m_142406_(Player player, ItemStack taken) {
            // Kept in a local, so the loop pays for the recipe that was taken even if the result
            // is recomputed meanwhile.
            ArcaneRecipe crafted = recipe;
            if (crafted != null) {
                bench.spendAura(crafted.getVis());
                for (int i = 0; i < ArcaneWorkbenchBlockEntity.GRID_SLOTS; i++) {
                    // One item is taken from each non-empty grid slot, whatever the recipe's
                    // pattern uses.
                    if (!bench.m_8020_(i).m_41619_()) bench.m_7407_(i, 1);
                }
                for (Map.Entry<Aspect, Integer> need : crafted.getCrystals().view().entrySet()) {
                    for (int i = 0; i < ArcaneWorkbenchBlockEntity.CRYSTAL_SLOTS; i++) {
                        ItemStack s = bench.m_8020_(ArcaneWorkbenchBlockEntity.GRID_SLOTS + i);
                        // The whole amount of an aspect comes from the first crystal slot holding
                        // at least that many. Slots with fewer are skipped.
                        if (s.m_41720_() instanceof CrystalEssenceItem crystal && crystal.aspectOf(s) == need.getKey()
                                && s.m_41613_() >= need.getValue()) {
                            bench.m_7407_(ArcaneWorkbenchBlockEntity.GRID_SLOTS + i, need.getValue());
                            break;
                        }
                    }
                }
                ThaumMod.LOGGER.info("[THAUM/CRAFTING] {} crafted {} at {}", player.m_36316_().getName(), crafted.m_6423_(), bench.m_58899_());
            }
            // Recomputed after the base take, so the result reflects what is left on the grid.
            super.m_142406_(player, taken);
            m_6199_(bench);
        }
    }
}
