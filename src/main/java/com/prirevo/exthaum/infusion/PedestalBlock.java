package com.prirevo.exthaum.infusion;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A pedestal: holds one item, put on and taken off by right-click. The matrix sends it block
 * event 11 when it starts drawing the item (the pedestal gains a step of {@link #CHARGE}) and
 * event 12 on the central pedestal when a ritual finishes (the charge is spent).
 */
public class PedestalBlock extends BaseEntityBlock {

    /** How charged the pedestal is by the ingredients drawn from it; read by the client glow. */
    public static final IntegerProperty CHARGE = IntegerProperty.m_61631_("charge", 0, 7);

    public PedestalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60955_());
        // Every pedestal starts at charge 0.
        m_49959_(this.f_49792_.m_61090_().m_61124_(CHARGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CHARGE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PedestalBlockEntity(pos, state);
    }

    /** Right-click: take the item off, or put one of the held item on an empty pedestal. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the item moves on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof PedestalBlockEntity ped)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // A loaded pedestal is emptied first, whatever the player holds, so swapping items takes
        // two clicks.
        if (!ped.m_8020_(0).m_41619_()) {
            ItemStack taken = ped.m_8016_(0);
            if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
            return InteractionResult.CONSUME;
        }
        if (held.m_41619_()) return InteractionResult.PASS;
        // Splits one item off the held stack, so the player's stack shrinks by one and the
        // pedestal holds one.
        ped.m_6836_(0, held.m_41620_(1));
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        if (id == 11) {
            // Capped at 7, the top of CHARGE, e.g. 6 goes to 7 and 7 stays 7.
            level.m_7731_(pos, state.m_61124_(CHARGE, Math.min(7, state.m_61143_(CHARGE) + 1)), 3);
            return true;
        }
        // Event 12 puts the charge back to 0, whatever it was.
        if (id == 12) {
            level.m_7731_(pos, state.m_61124_(CHARGE, 0), 3);
            return true;
        }
        // Any other event id goes to the default handling.
        return super.m_8133_(state, level, pos, id, param);
    }

    /** Breaking the pedestal drops what it holds. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops only when the block itself changes; charge updates keep the same block and must
        // not spill the item.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PedestalBlockEntity ped) {
            Containers.m_19002_(level, pos, ped);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
