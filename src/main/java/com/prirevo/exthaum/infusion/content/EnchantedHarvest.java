package com.prirevo.exthaum.infusion.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Block breaking for the harvest enchantments: a break that hands its drops to a hook (refining)
 * and to a follower (collector), and burrowing's break of the furthest block of a log or ore run.
 */
public final class EnchantedHarvest {

    /** Set while these breaks run, so their own break events are not handled again. */
    public static boolean inHarvest;

    /** Most blocks burrowing follows from the clicked one. */
    private static final int BURROW_LIMIT = 256;

    /** What refining turns raw ores into. */
    private static final Map<Item, Supplier<Item>> CLUSTERS = Map.of(
            Items.f_151050_, InfusionMaterialItems.CLUSTER_IRON,
            Items.f_151053_, InfusionMaterialItems.CLUSTER_GOLD,
            Items.f_151051_, InfusionMaterialItems.CLUSTER_COPPER,
            Items.f_42692_, InfusionMaterialItems.CLUSTER_QUARTZ);

    private EnchantedHarvest() {}

    /** Sees, and may change, a break's drops before they are spawned. */
    public interface DropHook {
        void apply(List<ItemStack> drops);
    }

    /**
     * Logs are judged by block tag alone, so any block in the tag counts.
     */
    public static boolean isLog(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_204336_(BlockTags.f_13106_);
    }

    /** Logs and ores are followed by burrowing. */
    public static boolean isBurrowable(Level level, BlockPos pos) {
        return isLog(level, pos) || SoundingScan.isOre(level.m_8055_(pos));
    }

    /**
     * Breaks {@code pos} as {@code player} would (its break event fires and can refuse), spending
     * one durability when {@code damageTool}; the drops go through {@code hook} and then spawn,
     * following {@code follow} when it is given.
     */
    public static boolean harvestBlock(ServerLevel level, ServerPlayer player, BlockPos pos, boolean damageTool,
                                       @Nullable DropHook hook, @Nullable Entity follow) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        // Set before the event is posted, so handlers checking inHarvest skip the event this break
        // fires; the finally clears it on every return, refused ones included.
        inHarvest = true;
        try {
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
            MinecraftForge.EVENT_BUS.post(event);
            // A refused break leaves the block, the drops and the tool untouched.
            if (event.isCanceled()) return false;
            ItemStack tool = player.m_21205_();
            // Copied into an ArrayList so the hook may add, remove or replace entries.
            List<ItemStack> drops = new ArrayList<>(Block.m_49874_(state, level, pos, level.m_7702_(pos), player, tool));
            level.m_7471_(pos, false);
            if (damageTool) tool.m_41622_(1, player, user -> user.m_21190_(InteractionHand.MAIN_HAND));
            // The hook sees the whole list before anything spawns; stacks it leaves empty are
            // skipped below.
            if (hook != null) hook.apply(drops);
            // Drops spawn at the block's centre, e.g. pos (3, 64, -2) gives (3.5, 64.5, -1.5).
            double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.5, z = pos.m_123343_() + 0.5;
            for (ItemStack drop : drops) {
                if (drop.m_41619_()) continue;
                // With a follower each drop becomes a FollowingItemEntity that drifts toward it;
                // without one, a plain ItemEntity.
                level.m_7967_(follow != null ? FollowingItemEntity.create(level, x, y, z, drop, follow)
                        : new ItemEntity(level, x, y, z, drop));
            }
            return true;
        } finally {
            inHarvest = false;
        }
    }

    /**
     * Follows the blocks of {@code state}'s kind touching {@code pos} and breaks the one furthest
     * from it, so a tree or a vein is taken from its far end and the clicked block stays.
     */
    public static boolean breakFurthestBlock(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player,
                                             @Nullable DropHook hook, @Nullable Entity follow) {
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> open = new ArrayDeque<>();
        open.add(pos.m_7949_());
        seen.add(pos.m_7949_());
        // If no neighbour of the same kind is found, furthest stays pos and the clicked block
        // itself is broken.
        BlockPos furthest = pos;
        // Stops at BURROW_LIMIT (256) seen positions, so in a larger tree or vein the block broken
        // is the furthest found so far, not the true far end.
        while (!open.isEmpty() && seen.size() < BURROW_LIMIT) {
            BlockPos q = open.poll();
            // Only a strictly greater distance replaces it, so on a tie the block polled first
            // stays.
            if (q.m_123331_(pos) > furthest.m_123331_(pos)) furthest = q;
            // The 3x3x3 cube around q, diagonals included, so blocks touching only at an edge or
            // corner still join the run.
            for (BlockPos n : BlockPos.m_121940_(q.m_7918_(-1, -1, -1), q.m_7918_(1, 1, 1))) {
                // Neighbours are matched against the clicked state's m_60734_, not against
                // isBurrowable, so a run never crosses into another kind.
                if (seen.contains(n) || level.m_8055_(n).m_60734_() != state.m_60734_()) continue;
                seen.add(n.m_7949_());
                open.add(n.m_7949_());
            }
        }
        // Burrowing never spends durability here.
        return harvestBlock(level, player, furthest, false, hook, follow);
    }

    /** With {@code chance}, a raw ore becomes the same count of its cluster; anything else is kept. */
    public static ItemStack refine(ItemStack stack, float chance, RandomSource random) {
        Supplier<Item> cluster = CLUSTERS.get(stack.m_41720_());
        // Items outside CLUSTERS return before any random number is drawn.
        if (cluster == null || random.m_188501_() >= chance) return stack;
        // The count is kept: a stack of 3 gives 3 of the cluster.
        return new ItemStack(cluster.get(), stack.m_41613_());
    }
}
