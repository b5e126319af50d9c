/*
 * Defines a full-cube entity block with one state property, ENABLED, which
 * DioptraBlockEntity.serverTick reads on each rescan: true selects vis and false selects flux.
 * m_6227_ flips ENABLED on the server. m_6782_ forwards to the entity's comparatorOutput().
 * m_142194_ creates the DioptraBlockEntity. m_142354_ supplies a server-only ticker that drives
 * the survey.
 */
package com.prirevo.exthaum.artifice;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The dioptra — an entity block whose block entity surveys the aura of the surrounding chunks.
 * Right-click toggles the survey between vis and flux; a comparator reads the centre cell.
 */
public class DioptraBlock extends BaseEntityBlock {

    /**
     * This property is declared locally rather than taken from BlockStateProperties, and
     * serverTick reads this exact field.
     */
    public static final BooleanProperty ENABLED = BooleanProperty.m_61465_("enabled");

    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public DioptraBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(2.0F, 6.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56742_)
                .m_60955_());
        // ENABLED defaults to true, so a dioptra placed with the default state surveys vis until
        // it is toggled.
        m_49959_(f_49792_.m_61090_().m_61124_(ENABLED, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ENABLED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The render shape is set to MODEL so that this entity block draws its block model.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            // Only the server writes the flipped state. Both sides return a result built from
            // f_46443_, so the interaction is reported on each side while the state changes only
            // once.
            level.m_7731_(pos, state.m_61124_(ENABLED, !state.m_61143_(ENABLED)), 3);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // A missing or foreign block entity yields 0. With a centre cell of 32 out of FULL 64,
        // comparatorOutput gives floor(0.5 * 14) + 1 = 8, a full cell of 64 gives 15, and an empty
        // cell gives 0.
        return level.m_7702_(pos) instanceof DioptraBlockEntity be ? be.comparatorOutput() : 0;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each dioptra gets its own entity, which holds the grid and the rescan counter.
        return new DioptraBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // A ticker is returned only when f_46443_ is false and the type is DIOPTRA_BE; the client
        // never runs the survey and gets the grid through the entity's update tag instead.
        if (level.f_46443_ || type != ArtificeRegistry.DIOPTRA_BE.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            // The pattern check narrows the generic T to DioptraBlockEntity before the static
            // serverTick is called.
            if (be instanceof DioptraBlockEntity dioptra) {
                DioptraBlockEntity.serverTick(lvl, pos, st, dioptra);
            }
        };
    }
}
