/*
 * Defines the block behind the chaos source: a fixed-strength block lit at level 7, drawn as an
 * ordinary model. Each placed block carries a ChaosSourceBlockEntity, and
 * ChaosSourceBlockEntity.serverTick is wired as its ticker only in server levels.
 */
package com.prirevo.exthaum.source;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** The chaos source: a buried rock whose block entity feeds vis into the aura. */
public class ChaosSourceBlock extends BaseEntityBlock {

    public ChaosSourceBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(3.0F, 6.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60953_(state -> 7)
                .m_60999_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so without this override the
        // block would not draw its model.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChaosSourceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A client level gets no ticker, so vis injection runs only on the server. The helper
        // hands back the ticker only when the requested type is the chaos source block entity
        // type, which keeps serverTick's parameter type correct.
        return level.f_46443_ ? null : m_152132_(type, ChaosBlocks.CHAOS_SOURCE_BE.get(), ChaosSourceBlockEntity::serverTick);
    }
}
