package com.prirevo.exthaum.crafting;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aura.AuraApi;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Arcane Workbench (Block Entity).
 */
public class ArcaneWorkbenchBlockEntity extends BlockEntity implements CraftingContainer, MenuProvider {

    /** First nine slots = the 3x3 pattern grid; remaining slots = crystals. */
    public static final int GRID_SLOTS = 9;
    /**
     * Slots 0-8 are the grid and slots 9-14 are crystals, so SIZE is 15.
     */
    public static final int CRYSTAL_SLOTS = 6;
    public static final int SIZE = GRID_SLOTS + CRYSTAL_SLOTS;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);

    /** Cached vis at the workbench for the GUI readout (server-refreshed). */
    private int auraVis;

    /** {@link #auraVis} for the screen readout. */
    public int auraVis() {
        return auraVis;
    }

    /**
     * Recompute the cached vis: a charged bench sums the 3x3 of chunks around
     * it, an uncharged one reads only its own position.
     */
    public void refreshAura() {
        // Off the server the cached value is left as last loaded.
        if (f_58857_ instanceof ServerLevel sl) {
            if (!isCharged(sl)) {
                auraVis = (int) AuraApi.vis(sl, f_58858_);
                return;
            }
            float sum = 0f;
            // Offsets of ±16 on x and z at the bench's own height put one sample in each of the
            // nine surrounding chunks.
            for (int cx = -1; cx <= 1; cx++) {
                for (int cz = -1; cz <= 1; cz++) {
                    // one sample per chunk of the 3x3
                    sum += AuraApi.vis(sl, f_58858_.m_7918_(cx * 16, 0, cz * 16));
                }
            }
            // Only the total is truncated; vis readings of 2.6 and 2.6 give 5, not 4.
            auraVis = (int) sum;
        }
    }

    /** A block tagged as workbench charger directly above makes the bench charged. */
    public boolean isCharged(ServerLevel sl) {
        // Only the block directly above counts.
        return sl.m_8055_(f_58858_.m_7494_()).m_204336_(ThaumCraftingRegistry.WORKBENCH_CHARGER_TAG);
    }

    /** Whether the aura reading is meaningful. */
    public enum AuraState {
        ENGINE_OFF, NO_AURA_HERE, LIVE
    }

    /** Live read-state for the screen: distinguishes "engine off / no aura" from real vis. */
    public AuraState auraState() {
        // Engine-off wins over every other state, even on the client.
        if (!AuraApi.isEngineEnabled()) return AuraState.ENGINE_OFF;
        if (f_58857_ instanceof ServerLevel sl) {
            return AuraApi.hasAura(sl, f_58858_) ? AuraState.LIVE : AuraState.NO_AURA_HERE;
        }
        // Off the server the state always reads NO_AURA_HERE.
        return AuraState.NO_AURA_HERE;
    }

    /** Whether {@link #spendAura} can pay {@code vis} now; spends nothing. */
    public boolean canSpendAura(int vis) {
        if (!(f_58857_ instanceof ServerLevel)) return false;
        // A free cost, or the engine being off, is always payable, matching spendAura.
        if (vis <= 0 || auraState() == AuraState.ENGINE_OFF) return true;
        // Refreshing first avoids comparing against a stale cache, and it also updates the GUI
        // readout.
        refreshAura();
        return auraVis >= vis;
    }

    /**
     * Pay {@code vis} from the aura. An uncharged bench drains only its own
     * position; a charged one drains across the 3x3 of chunks around it.
     * Returns false when the cost can't be covered. Engine off or a
     * non-positive cost is free (true); off the server it returns false.
     */
    public boolean spendAura(int vis) {
        if (!(f_58857_ instanceof ServerLevel sl)) return false;
        if (vis <= 0) return true;
        if (auraState() == AuraState.ENGINE_OFF) return true;
        if (!isCharged(sl)) {
            // Checking first avoids draining when the position alone can't cover the cost.
            if (AuraApi.vis(sl, f_58858_) < vis) return false;
            return AuraApi.drainVis(sl, f_58858_, vis) >= vis;
        }
        refreshAura();
        if (auraVis < vis) return false;
        int owed = vis;
        // Sweep the 3x3 in a fixed order until paid; give up after many
        // sweeps in case the chunks empty while draining.
        int sweeps = 0;
        // at least 1 per hit so small costs still make progress
        int perHit = Math.max(1, vis / 9);
        // For a cost of 20, perHit is 2, so one sweep takes up to 18 and the next sweep finishes.
        while (owed > 0) {
            sweeps++;
            for (int cx = -1; cx <= 1; cx++) {
                for (int cz = -1; cz <= 1; cz++) {
                    BlockPos probe = f_58858_.m_7918_(cx * 16, 0, cz * 16);
                    // A hit never asks for more than is still owed.
                    int take = Math.min(perHit, owed);
                    // The drained amount is truncated to an int before it is subtracted.
                    owed -= (int) AuraApi.drainVis(sl, probe, take);
                    if (owed <= 0) return true;
                }
            }
            // The sweep cap stops the loop when the chunks keep yielding nothing.
            if (sweeps > 1000) {
                ThaumMod.LOGGER.warn("[THAUM/CRAFTING] workbench at {} could not pay {} vis "
                                + "across its charged 3x3 ({} still owed) — the chunks emptied mid-drain",
                        f_58858_, vis, owed);
                return false;
            }
        }
        return true;
    }

    public ArcaneWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ThaumCraftingRegistry.ARCANE_WORKBENCH_BE.get(), pos, state);
    }

    // ---------------------------------------------------------------------
    // CraftingContainer
    // ---------------------------------------------------------------------

    @Override
    public int m_39347_() {
        return 5; // grid width
    }

    @Override
    public int m_39346_() {
        // With the 5 above, 5 x 3 = 15, which matches SIZE.
        return 3;
    }

    @Override
    public List<ItemStack> m_280657_() {
        return items;
    }

    /** Feeds the grid slots to the recipe-matching contents. */
    @Override
    public void m_5809_(StackedContents contents) {
        // Only the 3x3 grid takes part in recipe matching; crystal slots are excluded.
        for (int i = 0; i < GRID_SLOTS; i++) {
            contents.m_36466_(items.get(i));
        }
    }

    // ---------------------------------------------------------------------
    // Container
    // ---------------------------------------------------------------------

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Out-of-range slots read as empty instead of throwing.
        return (slot >= 0 && slot < SIZE) ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = ContainerHelper.m_18969_(items, slot, amount);
        // The block is marked changed only when something was actually removed.
        if (!out.m_41619_()) m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack out = ContainerHelper.m_18966_(items, slot);
        m_6596_();
        return out;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SIZE) return;
        items.set(slot, stack);
        // The stored stack is the same object, so clamping here trims what the slot holds.
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // 64.0 is a squared distance, i.e. 8 blocks from the block centre; the block entity must
        // also still be the one at its position.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    public NonNullList<ItemStack> contents() {
        return items;
    }

    // ---------------------------------------------------------------------
    // MenuProvider - the GUI
    // ---------------------------------------------------------------------

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Arcane Workbench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInv, Player player) {
        return new ArcaneWorkbenchMenu(windowId, playerInv, this);
    }

    // ---------------------------------------------------------------------
    // NBT
    // ---------------------------------------------------------------------

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first leaves slots absent from the tag empty.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // A tag without AuraVis loads as 0.
        auraVis = tag.m_128451_("AuraVis");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("AuraVis", auraVis);
    }
}
