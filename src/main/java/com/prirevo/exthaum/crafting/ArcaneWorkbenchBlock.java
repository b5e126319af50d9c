/*
 * Provides the arcane workbench block, whose ArcaneWorkbenchBlockEntity holds the grid and crystal
 * stacks and also serves as the menu provider. A server-side right-click refreshes the bench's
 * aura and then opens its menu. Replacing the block with a different block drops the bench's
 * contents before the normal removal runs.
 */
package com.prirevo.exthaum.crafting;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The arcane workbench block: right-click opens the bench's menu; its grid and crystals stay in
 * the block entity and spill when the block is replaced.
 */
public class ArcaneWorkbenchBlock extends BaseEntityBlock {

    public ArcaneWorkbenchBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60978_(2.5F)
                .m_60918_(SoundType.f_56736_));
    }

    /**
     * Needed because BaseEntityBlock renders as invisible by default.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server is the side that opens the menu.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof ArcaneWorkbenchBlockEntity bench) {
            bench.refreshAura();
            player.m_5893_(bench);
        }
        // CONSUME is returned even when pos holds no bench entity, so the click is taken either
        // way.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A state change within the same block keeps the contents, which drop only for a different
        // block. The drop happens before super, while the block entity is still at pos.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ArcaneWorkbenchBlockEntity bench) {
            Containers.m_19002_(level, pos, bench);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArcaneWorkbenchBlockEntity(pos, state);
    }
}
