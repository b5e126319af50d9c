/*
 * An item that, when used on a block, asks each registered dust trigger in turn whether it accepts
 * the clicked block and face, and runs only the first that returns a placement. The dust is
 * consumed on both sides, but the trigger and its sound run on the server only.
 */
package com.prirevo.exthaum.start;

import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.sound.ThaumSoundRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Salis Mundus dust. Used on a block, it runs the first registered dust trigger
 * that accepts that block, consuming one dust outside creative mode.
 */
public class SalisMundusItem extends Item {

    public SalisMundusItem() {
        super(new Item.Properties());
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.UNCOMMON;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Player player = context.m_43723_();
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Direction side = context.m_43719_();
        if (player == null) return InteractionResult.PASS;
        if (!player.m_36204_(pos, side, stack)) return InteractionResult.FAIL;
        if (player.m_6144_()) return InteractionResult.PASS; // sneaking: no trigger
        // When setup is not armed, no trigger is tried and the use passes on to other handlers.
        if (!ThaumSetup.armed()) return InteractionResult.PASS;

        player.m_6674_(context.m_43724_());
        // The order of IDustTrigger.triggers decides which trigger wins when several accept the
        // same block, such as a plain bookshelf matched by both the exact-block trigger and the
        // tag trigger.
        for (IDustTrigger trigger : IDustTrigger.triggers) {
            IDustTrigger.Placement place = trigger.getValidFace(level, player, pos, side);
            if (place == null) continue;
            // Consume outside creative; run the trigger and play the sound on the server only.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            if (!level.f_46443_) {
                trigger.execute(level, player, pos, place, side);
                level.m_5594_(null, pos, ThaumSoundRegistry.DUST.get(), SoundSource.PLAYERS, 0.33f,
                        1f + (float) level.f_46441_.m_188583_() * 0.05f);
                return InteractionResult.SUCCESS;
            }
            // The client also returns SUCCESS without executing, so both sides treat the use as
            // handled.
            return InteractionResult.SUCCESS;
        }
        // When no trigger accepts the block, the default Item behaviour decides the result.
        return super.onItemUseFirst(stack, context);
    }
}
