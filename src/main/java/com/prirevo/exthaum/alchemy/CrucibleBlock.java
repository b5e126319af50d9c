/*
 * Defines the crucible block, whose work lives in CrucibleBlockEntity. On the server, each live
 * item entity inside the block's space is handed to that entity. A right-click with the bucket
 * item fills the pot's water, and a sneaking empty-handed right-click dumps its essentia. A
 * server-only ticker runs CrucibleBlockEntity.serverTick each tick.
 */
package com.prirevo.exthaum.alchemy;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The crucible: a cauldron-shaped pot. A water bucket fills it; items that fall in are handed to
 * its block entity; sneaking with an empty hand dumps its essentia.
 */
public class CrucibleBlock extends BaseEntityBlock {

    /** A floor and four walls, so items fall inside. */
    private static final VoxelShape SHAPE = Shapes.m_83110_(Shapes.m_83110_(Shapes.m_83110_(Shapes.m_83110_(
            Block.m_49796_(0, 0, 0, 16, 4, 16),
            Block.m_49796_(0, 4, 0, 2, 16, 16)),
            Block.m_49796_(14, 4, 0, 16, 16, 16)),
            Block.m_49796_(2, 4, 0, 14, 16, 2)),
            Block.m_49796_(2, 4, 14, 14, 16, 16));

    public CrucibleBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(2.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60955_());
    }

    /**
     * BaseEntityBlock renders as invisible by default, so returning MODEL is what makes the block
     * model draw.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Every state and context gets the same shape. The 4-pixel floor and 2-pixel walls leave an
     * open 12 by 12 interior, with x and z running from 2 to 14, above height 4.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only the server acts, and only on live item entities. An item that itemFellIn already
        // discarded, because its stack ran out, is skipped.
        if (level.f_46443_ || !(entity instanceof ItemEntity item) || !item.m_6084_()) return;
        if (level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) {
            crucible.itemFellIn(item);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof CrucibleBlockEntity crucible)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // The client returns success without changing anything. On the server the held stack is
        // swapped for the other bucket item only when fillWater reports that the pot was not
        // already full, so a full pot leaves the bucket in hand.
        if (held.m_150930_(Items.f_42447_)) {
            if (!level.f_46443_ && crucible.fillWater()) {
                player.m_21008_(hand, new ItemStack(Items.f_42446_));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Only an empty hand while sneaking dumps the pot; any other held item falls through to
        // PASS.
        if (held.m_41619_() && player.m_6144_()) {
            if (!level.f_46443_) crucible.dump();
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CrucibleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server the helper yields one only when the requested type
        // is the registered crucible type.
        return level.f_46443_ ? null : m_152132_(type, AlchemyRegistry.CRUCIBLE_BE.get(), CrucibleBlockEntity::serverTick);
    }
}
