package com.prirevo.exthaum.start;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.alchemy.AlchemyRegistry;
import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.crafting.ThaumCraftingRegistry;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchKeys;
import com.prirevo.exthaum.research.StartChain;
import com.prirevo.exthaum.sound.ThaumSoundRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * The start chain's dust triggers:
 *
 * <pre>
 *   dust + bookshelf            -> Thaumonomicon     (gate: !gotdream)
 *   dust + any bookshelf (tag)  -> Thaumonomicon     (gate: !gotdream)
 *   dust + crafting table       -> Arcane Workbench  (gate: FIRSTSTEPS@1)
 *   dust + cauldron             -> Crucible          (gate: UNLOCKALCHEMY@1)
 * </pre>
 */
public final class DustTriggers {

    /** Positions whose swap is still pending, with their level; no trigger accepts them meanwhile. */
    private static final Map<BlockPos, Level> PENDING = new HashMap<>();

    private DustTriggers() {
    }

    /**
     * A trigger named by exact block.
     */
    public static final class Simple implements IDustTrigger {

        /**
         * Null means no gate.
         */
        private final String research;
        private final Supplier<Block> target;
        /** Supplied rather than captured, so the result item is resolved only when
         *  the trigger executes. */
        private final Supplier<ItemStack> result;

        public Simple(@Nullable String research, Supplier<Block> target, Supplier<ItemStack> result) {
            this.research = research;
            this.target = target;
            this.result = result;
        }

        @Override
        public Placement getValidFace(Level level, Player player, BlockPos pos, Direction face) {
            // The block is checked before the research gate, so a wrong block never reads player
            // knowledge.
            if (level.m_8055_(pos).m_60734_() != target.get()) return null;
            if (PENDING.get(pos) == level) return null;
            if (!gateOpen(research, player)) return null;
            // A single block needs no offset; the clicked face is kept as the facing.
            return new Placement(0, 0, 0, face);
        }

        @Override
        public void execute(Level level, Player player, BlockPos pos, Placement placement, Direction face) {
            swapLater(level, player, pos, result.get());
        }
    }

    /**
     * A trigger on a block TAG rather than one block -- so any mod's bookshelf
     * matches.
     */
    public static final class Tagged implements IDustTrigger {

        private final String research;
        private final TagKey<Block> tag;
        private final Supplier<ItemStack> result;

        public Tagged(@Nullable String research, TagKey<Block> tag, Supplier<ItemStack> result) {
            this.research = research;
            this.tag = tag;
            this.result = result;
        }

        @Override
        public Placement getValidFace(Level level, Player player, BlockPos pos, Direction face) {
            if (!level.m_8055_(pos).m_204336_(tag)) return null;
            if (PENDING.get(pos) == level) return null;
            if (!gateOpen(research, player)) return null;
            return new Placement(0, 0, 0, face);
        }

        @Override
        public void execute(Level level, Player player, BlockPos pos, Placement placement, Direction face) {
            swapLater(level, player, pos, result.get());
        }
    }

    /** Open when there is no research gate or the player's knowledge matches it. */
    static boolean gateOpen(@Nullable String research, Player player) {
        // The false argument is passed through to ResearchKeys.matches unchanged.
        return research == null
                || ResearchKeys.matches(PlayerKnowledge.of(player), research, false);
    }

    static void swapLater(Level level, Player player, BlockPos pos, ItemStack result) {
        if (!(level instanceof ServerLevel server)) return;
        // Fire a player craft event carrying the result.
        ForgeEventFactory.firePlayerCraftingEvent(player, result.m_41777_(), new SimpleContainer(1));
        // 50 ticks = 2.5s before the swap happens.
        BlockState before = server.m_8055_(pos);
        PENDING.put(pos.m_7949_(), server);
        // A fresh copy is taken for the swap, so the caller's stack stays unchanged.
        StartContent.later(server, 50, () -> swap(server, pos, before, result.m_41777_()));
    }

    static void swap(ServerLevel level, BlockPos pos, BlockState expected, ItemStack result) {
        PENDING.remove(pos, level);
        // Do not fight whatever took the block in the meantime.
        if (level.m_8055_(pos) != expected && level.m_8055_(pos).m_60734_() != expected.m_60734_()) return;
        // Block results are placed; anything else is dropped as an item.
        if (result.m_41720_() instanceof BlockItem bi) {
            // Places the block's default state; any item data on the result stack is not carried
            // over.
            level.m_7731_(pos, bi.m_40614_().m_49966_(), 3);
        } else {
            level.m_7471_(pos, false);
            ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.1,
                    pos.m_123343_() + 0.5, result);
            // Zero velocity keeps the drop where the block was.
            drop.m_20334_(0, 0, 0);
            level.m_7967_(drop);
        }
        level.m_5594_(null, pos, ThaumSoundRegistry.POOF.get(), SoundSource.BLOCKS, 0.5f, 1f);
        ThaumMod.LOGGER.info("[THAUM/START] dust swap at {}: {} -> {}", pos, expected.m_60734_().m_49954_().getString(),
                result.m_41786_().getString());
    }

    /**
     * Register this mod's triggers into the shared registry.
     */
    static void registerAll() {
        // Lazy stacks: the items are resolved only when a trigger executes.
        Supplier<ItemStack> book = () -> new ItemStack(StartContent.THAUMONOMICON.get());
        Supplier<ItemStack> bench = () -> new ItemStack(
                ThaumCraftingRegistry.ARCANE_WORKBENCH_ITEM.get());
        Supplier<ItemStack> crucible = () -> new ItemStack(
                AlchemyRegistry.CRUCIBLE_ITEM.get());

        // Counting before and after shows how many triggers this call added against the shared
        // total.
        int before = IDustTrigger.triggers.size();
        IDustTrigger.registerDustTrigger(new Simple(StartChain.KEY_DREAM, () -> Blocks.f_50078_, book));
        // Plain bookshelves match both triggers; the first one registered wins, so order matters.
        IDustTrigger.registerDustTrigger(new Tagged(StartChain.KEY_DREAM, Tags.Blocks.BOOKSHELVES, book));
        IDustTrigger.registerDustTrigger(new Simple("FIRSTSTEPS@1", () -> Blocks.f_50091_, bench));
        IDustTrigger.registerDustTrigger(new Simple("UNLOCKALCHEMY@1", () -> Blocks.f_50256_, crucible));
        int mine = IDustTrigger.triggers.size() - before;
        ThaumMod.LOGGER.info("[THAUM/START] {} start-chain dust trigger(s) registered here "
                + "(bookshelf, bookshelves tag, crafting table, cauldron); {} in the shared registry",
                mine, IDustTrigger.triggers.size());
    }
}
