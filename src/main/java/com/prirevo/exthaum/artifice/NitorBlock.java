/*
 * Defines one coloured light block per dye, with no collision. It gives light 15 in every state
 * and draws no model of its own. Its look comes from a block entity that is ticked only on the
 * client, and that ticker reads the block's map colour, which is set here from the dye. A static
 * helper reports the dye of whatever nitor sits at a position.
 */
package com.prirevo.exthaum.artifice;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Artificial Nitor (light). A small light source without collision.
 * One block per Minecraft dye colour.
 */
public class NitorBlock extends BaseEntityBlock {

    /**
     * Runs from 0.33 to 0.66 on every axis, a cube about a third of a block wide at the centre. It
     * is returned as the outline shape, while collision is disabled in the properties.
     */
    private static final VoxelShape OUTLINE = Shapes.m_83048_(0.33, 0.33, 0.33, 0.66, 0.66, 0.66);

    /**
     * Kept so that dye() and dyeAt can report the colour. The map colour set from it in the
     * constructor is what the client ticker uses for particle colour.
     */
    private final DyeColor dye;

    public NitorBlock(DyeColor dye) {
        // Map colour follows the dye. Hardness is 0.1 and light is 15 for every state. There is no
        // occlusion and no collision, and a piston push destroys the block.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(dye.m_284406_())
                .m_60978_(0.1F)
                .m_60918_(SoundType.f_56745_)
                .m_60953_(state -> 15)
                .m_60955_()
                .m_60910_()
                .m_278166_(PushReaction.DESTROY));
        this.dye = dye;
    }

    public DyeColor dye() {
        return dye;
    }

    /** The block model does not render; particles are spawned by the client ticker. */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return OUTLINE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed nitor gets its own block entity, and that block entity is what the client
        // ticker runs on.
        return new NitorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // On the server this returns null, so the block entity is never ticked there. On the
        // client the helper gives the ticker only when the type matches the shared nitor
        // block-entity type.
        return level.f_46443_
                ? m_152132_(type, NitorBlocks.NITOR_BE.get(), NitorBlockEntity::clientTick)
                : null;
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // Reports the block as passable for every pathfinding type, in line with its lack of
        // collision.
        return true;
    }

    /** The dye of the nitor at the given position, or null if it is not an artificial nitor. */
    @Nullable
    public static DyeColor dyeAt(BlockGetter level, BlockPos pos) {
        Block block = level.m_8055_(pos).m_60734_();
        // Any other block, air included, yields null, so callers must check for null before using
        // the colour.
        return block instanceof NitorBlock nitor ? nitor.dye() : null;
    }
}
