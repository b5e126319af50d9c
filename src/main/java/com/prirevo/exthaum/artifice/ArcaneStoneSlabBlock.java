/*
 * A SlabBlock built with the same property chain as ArcaneStoneBlock, so slab and full blocks stay
 * alike only while both constructors are edited together.
 */
package com.prirevo.exthaum.artifice;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Arcane stone slabs.
 */
public class ArcaneStoneSlabBlock extends SlabBlock {

    public ArcaneStoneSlabBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(2.0F, 10.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60999_());
    }
}
