/*
 * A plain block whose properties are fixed in its constructor, registered twice in
 * ArtificeRegistry: once as arcane stone and once as arcane stone brick.
 */
package com.prirevo.exthaum.artifice;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Arcane stone and its bricks.
 */
public class ArcaneStoneBlock extends Block {

    public ArcaneStoneBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(2.0F, 10.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60999_());
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // entities may destroy it only while it is breakable at all.
        return state.m_60800_(level, pos) >= 0.0F;
    }
}
