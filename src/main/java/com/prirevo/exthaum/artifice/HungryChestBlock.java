/*
 * Defines a chest block with an invisible render shape, a FACING property and a
 * HungryChestBlockEntity that stores items. On the server, m_7892_ hands a copy of an item
 * entity's stack to the block entity's item-handler capability, then removes or shrinks the item
 * entity depending on how much was accepted. m_6227_ opens the block entity as a menu when it is a
 * MenuProvider. m_6782_ derives the comparator value from the container. m_6810_ drops the
 * contents when the block is replaced by a different block.
 */
package com.prirevo.exthaum.artifice;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The hungry chest: a chest that pulls item entities inside its block into its inventory.
 * Whatever does not fit stays on the ground.
 */
public class HungryChestBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public HungryChestBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60978_(2.5F)
                .m_60918_(SoundType.f_56736_)
                .m_60955_());
        // FACING defaults to NORTH; m_5573_ replaces it on placement with a direction derived from
        // the placement context.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // the block itself draws no model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // item entities inside the block are inserted into the chest; what does not fit
        // stays behind as the item entity.
        if (level.f_46443_) {
            return;
        }
        // Entities that are not ItemEntity, and item entities for which m_6084_ is false, are
        // skipped.
        if (!(entity instanceof ItemEntity item) || !item.m_6084_()) {
            return;
        }
        BlockEntity be = level.m_7702_(pos);
        if (be == null) {
            return;
        }
        // had is taken before insertion because the check below compares it with the remainder's
        // count.
        ItemStack before = item.m_32055_();
        int had = before.m_41613_();
        // A copy is inserted, so the item entity's own stack is not altered during insertion;
        // insertItemStacked with false really inserts and returns what did not fit. If there is no
        // item-handler capability on the UP side, orElse returns the original stack, whose count
        // equals had, so nothing changes. Example: 40 items with room for 25 leave a remainder of
        // 15.
        ItemStack leftovers = be.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP)
                .map(cap -> ItemHandlerHelper.insertItemStacked(cap, before.m_41777_(), false))
                .orElse(before);
        // An unchanged count means the chest took nothing, so no sound plays and the item entity
        // stays as it was.
        if (leftovers.m_41613_() == had) {
            return; // nothing entered: leave the item be.
        }
        // The pitch is 1.0F plus 0.2F times the difference of two successive m_188501_ draws, so
        // it varies around 1.0 from one insertion to the next.
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_12019_, SoundSource.BLOCKS, 0.25F,
                (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2F + 1.0F);
        // An empty remainder means the whole stack fit and the item entity is removed; otherwise
        // it keeps only the remainder, such as the 15 of 40 above.
        if (leftovers.m_41619_()) {
            item.m_146870_();
        } else {
            item.m_32045_(leftovers); // the remainder stays on the ground.
        }
        // m_6596_ is called after any insertion, whole or partial, because the chest's contents
        // changed in both cases.
        be.m_6596_();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client returns SUCCESS at once. The server opens the menu and returns CONSUME even
        // when the block entity is not a MenuProvider and nothing opens.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof MenuProvider provider) {
            player.m_5893_(provider);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Without a HungryChestBlockEntity at pos the result is 0; otherwise
        // AbstractContainerMenu.m_38938_ computes the value from the chest's contents.
        return level.m_7702_(pos) instanceof HungryChestBlockEntity chest
                ? AbstractContainerMenu.m_38938_(chest)
                : 0;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // spill the contents when the block is replaced by a different one.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof HungryChestBlockEntity chest) {
            Containers.m_19002_(level, pos, chest);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed chest gets its own entity, which m_7892_, m_6227_, m_6782_ and m_6810_ later
        // look up at pos.
        return new HungryChestBlockEntity(pos, state);
    }
}
