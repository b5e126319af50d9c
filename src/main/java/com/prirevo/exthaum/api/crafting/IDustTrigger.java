package com.prirevo.exthaum.api.crafting;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Something Salis Mundus can be used on: a trigger first says whether (and where) it applies to
 * the clicked block, then converts it.
 */
public interface IDustTrigger {

    /**
     * Shared registry, walked in registration order; the first trigger that returns a placement
     * wins.
     */
    List<IDustTrigger> triggers = new ArrayList<>();

    /**
     * Duplicates are not filtered; a trigger registered twice is tried twice.
     */
    static void registerDustTrigger(IDustTrigger trigger) {
        triggers.add(trigger);
    }

    /**
     * @return where the trigger applies relative to the clicked block, or {@code null} when it
     *         does not apply here
     */
    @Nullable
    Placement getValidFace(Level level, Player player, BlockPos pos, Direction face);

    /**
     * Receives the placement that getValidFace returned for the same block.
     */
    void execute(Level level, Player player, BlockPos pos, Placement placement, Direction side);

    /** The cells that sparkle for this placement; by default only the clicked block. */
    default List<BlockPos> sparkle(Level level, Player player, BlockPos pos, Placement placement) {
        // The default list is immutable.
        return List.of(pos);
    }

    /**
     * Offset from the clicked block to the matched origin, and the facing the match was found in.
     */
    class Placement {
        /**
         * Public and mutable; whoever holds the placement can change it before execute runs.
         */
        public int xOffset, yOffset, zOffset;
        public Direction facing;

        public Placement(int xOffset, int yOffset, int zOffset, Direction facing) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.zOffset = zOffset;
            this.facing = facing;
        }
    }
}
