/*
 * Defines the infusion matrix block, which holds no altar logic itself: it creates an
 * InfusionMatrixBlockEntity at its position, gives the server a ticker bound to that entity's
 * serverTick, and passes a server-side right-click to the entity's onActivate.
 */
package com.prirevo.exthaum.infusion;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The infusion matrix. Its block entity runs the altar: the server ticks
 * {@link InfusionMatrixBlockEntity#serverTick} and a right-click goes to
 * {@link InfusionMatrixBlockEntity#onActivate}.
 */
public class InfusionMatrixBlock extends BaseEntityBlock {

    public InfusionMatrixBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60955_());
    }

    /**
     * Each matrix placed gets its own block entity, and both the ticker and the right-click below
     * look it up at this position.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new InfusionMatrixBlockEntity(pos, state);
    }

    /**
     * The ticker is returned only when the requested type is the registered MATRIX_BE type; for
     * any other type the helper yields no ticker.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the client animates from the synced state.
        return level.f_46443_ ? null : m_152132_(type, InfusionRegistry.MATRIX_BE.get(), InfusionMatrixBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // On the client the click reports success and stops there, so only the server decides what
        // the click does.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // CONSUME only when a matrix entity sits here and onActivate accepts the player; a missing
        // entity or a refusal falls through to PASS.
        if (level.m_7702_(pos) instanceof InfusionMatrixBlockEntity matrix && matrix.onActivate(player)) {
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
