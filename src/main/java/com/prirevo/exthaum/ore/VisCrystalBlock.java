/*
 * Defines a crystal block with two state properties, a seven-way shard variant and a size from 0
 * to 3, and computes its drops in code from those two values. Each drop is a separate crystal
 * essence stack of one item carrying the variant's aspect. The default state is the air variant at
 * size 0. The outline shape is a full cube for every state.
 */
package com.prirevo.exthaum.ore;

import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.item.ThaumItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The world's vis source — a crystal block whose shard variant picks the aspect and whose size
 * sets how many Crystal Essences it drops when broken.
 */
public class VisCrystalBlock extends Block {

    /**
     * Stored under the key "variant"; its allowed values are the serialized names from
     * ShardVariant.
     */
    public static final EnumProperty<ShardVariant> VARIANT =
            EnumProperty.m_61587_("variant", ShardVariant.class);

    /** 0 = single shard … 3 = full cluster — breaking it drops size + 1 essences. */
    public static final IntegerProperty SIZE = IntegerProperty.m_61631_("size", 0, 3);

    /**
     * The chained calls on Properties are applied once here, so every vis crystal, whatever its
     * state, shares them.
     */
    public VisCrystalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283869_)
                .m_60913_(0.5F, 0.5F)
                .m_60918_(SoundType.f_154654_)
                .m_60953_(state -> 4)        // light level 4
                .m_60955_());
        // Both properties exist at this point because the superclass constructor has already built
        // the state definition; the default is the air variant at size 0.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(VARIANT, ShardVariant.AIR)
                .m_61124_(SIZE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Any property set in the default state above must be added here, or building that default
        // state fails.
        builder.m_61104_(VARIANT, SIZE);
    }

    /** One crystal essence of the variant's aspect per size step. */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> out = new ArrayList<>();
        // Size ranges from 0 to 3, so count ranges from 1 to 4.
        int count = state.m_61143_(SIZE) + 1;
        ShardVariant variant = state.m_61143_(VARIANT);
        // Example: a size 2 fire crystal gives count 3, so the list holds three separate one-item
        // stacks, not one stack of three.
        for (int i = 0; i < count; i++) {
            // A new stack is built on each pass, so the list never holds the same stack object
            // twice.
            out.add(CrystalEssenceItem.make(ThaumItems.CRYSTAL_ESSENCE.get(), variant.aspect(), 1));
        }
        return out;
    }

    // Full-block outline shape.
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }
}
