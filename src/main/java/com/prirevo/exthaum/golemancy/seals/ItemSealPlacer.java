/*
 * Item that places a seal on the clicked block face. On the server it builds the seal from its key
 * through SealRegistry and checks that the seal accepts the spot. It then wraps the seal in a
 * SealEntity at that position and face, stores it in the level's SealsLevelData and syncs it to
 * clients. The tooltip flags a blank placer or a key the registry does not know.
 */
package com.prirevo.exthaum.golemancy.seals;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Places a seal on the clicked block face; the registry builds the matching {@link ISeal}.
 * Blank carries no key; an unknown key places nothing and says so.
 */
public class ItemSealPlacer extends Item {
    /**
     * Null marks a blank placer; otherwise this is the key handed to SealRegistry.create.
     */
    @Nullable private final String sealKey;

    public ItemSealPlacer(Properties properties, @Nullable String sealKey) {
        super(properties);
        this.sealKey = sealKey;
    }

    @Nullable
    public String sealKey() {
        return sealKey;
    }

    public boolean isBlank() {
        return sealKey == null;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (isBlank()) return InteractionResult.PASS;

        Level level = ctx.m_43725_();
        // The client only reports success; creating and storing the seal happens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel server)) return InteractionResult.PASS;
        Player player = ctx.m_43723_();
        if (player == null) return InteractionResult.PASS;
        if (player.m_6144_()) return InteractionResult.PASS; // sneaking places nothing

        BlockPos pos = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        ItemStack stack = ctx.m_43722_();
        if (!player.m_36204_(pos, face, stack)) return InteractionResult.FAIL; // no build permission here

        // A key with no registered seal gets a red action-bar notice and uses up nothing.
        ISeal seal = SealRegistry.create(sealKey);
        if (seal == null) {
            player.m_5661_(Component.m_237113_("seal '" + sealKey + "' is not implemented yet - nothing placed")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        if (!seal.canPlaceAt(level, pos, face)) return InteractionResult.FAIL;

        SealEntity entity = new SealEntity(new SealPos(pos, face), seal);
        entity.setOwner(player.m_36316_().getName());
        // add fails when the face already carries a seal, and the item is then kept.
        if (!SealsLevelData.get(server).add(entity)) {
            player.m_5661_(Component.m_237113_("there is already a seal on that face")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // Syncing and using up the item happen only after the seal is stored, so a rejected
        // placement leaves the stack untouched; players in creative keep it in every case.
        entity.syncToClient(level);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Blank placers show a translated description and unregistered keys a literal warning;
        // registered keys add nothing before the default tooltip.
        if (isBlank()) {
            tooltip.add(Component.m_237115_("seal.blank.desc").m_130940_(ChatFormatting.GRAY));
        } else if (!SealRegistry.isRegistered(sealKey)) {
            tooltip.add(Component.m_237113_("not implemented yet").m_130940_(ChatFormatting.DARK_RED));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
