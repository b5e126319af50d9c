package com.prirevo.exthaum.api.crafting;

import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Fluid;

/**
 * One piece of a block-transform blueprint: a predicate matching the block (or fluid) state at a
 * position, a kind (KEEP / AIR / CONVERT), for CONVERT the target block, facing options and a
 * per-part delay.
 */
public final class Part {

    /** Behavior of a blueprint position. */
    public enum Kind {
        /** Leave whatever is currently at the position untouched. */
        KEEP,
        /** Set the position to air. */
        AIR,
        /** Replace the existing block with {@link #targetBlock()}. */
        CONVERT,
    }

    private final Predicate<BlockState> source;
    private final String sourceDesc;
    private final Kind kind;
    @Nullable private final Supplier<Block> target;
    @Nullable private final Direction fixedFacing;
    private final boolean opp;
    private final boolean applyPlayerFacing;
    private final int delayTicks;

    private Part(Predicate<BlockState> source, String sourceDesc, Kind kind,
                 @Nullable Supplier<Block> target, @Nullable Direction fixedFacing,
                 boolean opp, boolean applyPlayerFacing, int delayTicks) {
        this.source = source;
        this.sourceDesc = sourceDesc;
        this.kind = kind;
        this.target = target;
        this.fixedFacing = fixedFacing;
        this.opp = opp;
        this.applyPlayerFacing = applyPlayerFacing;
        this.delayTicks = delayTicks;
    }

    public static Builder block(Supplier<Block> block) {

        // Matches any state of the block, whatever its properties.
        return new Builder(s -> s.m_60713_(block.get()), "block");
    }

    public static Builder tag(TagKey<Block> tag) {

        // The description holds the tag's location so a failing part can be reported by name.
        return new Builder(s -> s.m_204336_(tag), "tag " + tag.f_203868_());
    }

    public static Builder fluid(TagKey<Fluid> fluidTag) {

        // Tests the fluid held by the block state, so waterlogged blocks match as well as pure
        // fluid blocks.
        return new Builder(s -> s.m_60819_().m_205070_(fluidTag), "fluid " + fluidTag.f_203868_());
    }

    public static Builder state(Supplier<BlockState> state) {

        // Identity comparison: only the exact state instance supplied matches, so every property
        // must agree.
        return new Builder(s -> s == state.get(), "state");
    }

    /** @return true if {@code state} satisfies this part's matcher */
    public boolean matches(BlockState state) {

        return source.test(state);
    }

    public Kind kind() {

        return kind;
    }

    public int delayTicks() {

        return delayTicks;
    }

    /** @return short human-readable description of the source predicate */
    public String sourceDesc() {

        return sourceDesc;
    }

    /** @return target {@link Block} for {@link Kind#CONVERT} parts, or null otherwise */
    @Nullable
    public Block targetBlock() {

        // The supplier is resolved on each call, so it can name a block that is registered later
        // than the Part is built.
        return target == null ? null : target.get();
    }

    /**
     * Builds the {@link BlockState} to write at this position. Applies the configured facing
     * (fixed / player / opposite / structure) to the given facing property if the target block
     * has it. Returns null for non-CONVERT parts.
     */
    @Nullable
    public BlockState targetState(@Nullable DirectionProperty facingProperty,
                                  Direction structureFacing, Direction playerFacing) {

        Block b = targetBlock();
        if (b == null) return null;
        BlockState state = b.m_49966_();
        // Facing is applied only when a property is given and the target's default state has it;
        // otherwise the default state is returned unchanged.
        if (facingProperty == null || !state.m_61138_(facingProperty)) return state;

        Direction d;
        // Priority is fixed facing, then player facing, then opposite of structure, then structure
        // facing; a fixed facing overrides playerFacing() and opposite() even if both were set.
        if (fixedFacing != null) d = fixedFacing;
        else if (applyPlayerFacing) d = playerFacing;
        else if (opp) d = structureFacing.m_122424_();
        else d = structureFacing;
        return state.m_61124_(facingProperty, d);
    }


    public static final class Builder {

        private final Predicate<BlockState> source;
        private final String sourceDesc;
        private boolean opp;
        @Nullable private Direction fixedFacing;
        private boolean applyPlayerFacing;
        /**
         * Parts built without delay(...) wait 50 ticks.
         */
        private int delayTicks = 50;

        private Builder(Predicate<BlockState> source, String sourceDesc) {

            this.source = source;
            this.sourceDesc = sourceDesc;
        }

        /** Use the opposite of the structure's facing on this part. */
        public Builder opposite() {

            this.opp = true;
            return this;
        }

        /** Use the player's facing on this part. */
        public Builder playerFacing() {

            this.applyPlayerFacing = true;
            return this;
        }

        /** Override facing with a hard-coded direction. */
        public Builder facing(Direction d) {

            this.fixedFacing = d;
            return this;
        }

        /** Per-part delay in ticks. */
        public Builder delay(int ticks) {

            this.delayTicks = ticks;
            return this;
        }

        public Part keep() {

            // KEEP and AIR carry the facing settings too, but targetState ignores them since there
            // is no target block.
            return new Part(source, sourceDesc, Kind.KEEP, null, fixedFacing, opp, applyPlayerFacing, delayTicks);
        }

        public Part toAir() {

            return new Part(source, sourceDesc, Kind.AIR, null, fixedFacing, opp, applyPlayerFacing, delayTicks);
        }

        public Part to(Supplier<Block> block) {

            return new Part(source, sourceDesc, Kind.CONVERT, block, fixedFacing, opp, applyPlayerFacing, delayTicks);
        }
    }
}
