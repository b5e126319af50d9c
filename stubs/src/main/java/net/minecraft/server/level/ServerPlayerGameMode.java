// Plain stand-in of net.minecraft.server.level.ServerPlayerGameMode, written from the mod's calls.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** How a server player breaks blocks. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * destroyBlock: the break event may refuse; else the block goes, the held tool loses a point,
     * and the block drops its loot when it needs no tool or the tool is right for it.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        // Unlike the game, this always takes one point of wear, whatever the block and game mode;
        // the game leaves wear to the item's mineBlock.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        ItemStack tool = player.m_21205_();
        boolean harvest = !state.m_60834_() || tool.m_41735_(state);
        List<ItemStack> drops = harvest ? Block.m_49874_(state, level, pos, level.m_7702_(pos), player, tool) : List.of();
        level.m_7471_(pos, false);
        tool.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        for (ItemStack d : drops) {
            // Each drop lands at the block's centre with no motion, unlike the game's popResource,
            // which adds a random offset.
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, d.m_41777_()));
        }
        return true;
    }

    /** useItem: right-click with the held stack, not at a block; the result stack goes into the hand. */
    public net.minecraft.world.InteractionResult m_6261_(ServerPlayer player, net.minecraft.world.level.Level level,
                                                        ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        net.minecraft.world.InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(level, player, hand);
        if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
        return r.m_19089_();
    }

    /**
     * useItemOn: right-click at a block face: Forge's RightClickBlock event (cancelling stops the
     * rest), the item's onItemUseFirst, then (not sneaking) the block's use, then the item's useOn.
     */
    public net.minecraft.world.InteractionResult m_7179_(ServerPlayer player, net.minecraft.world.level.Level level,
                                                        ItemStack stack, InteractionHand hand,
                                                        net.minecraft.world.phys.BlockHitResult hit) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock click =
                new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit.m_82434_());
        if (MinecraftForge.EVENT_BUS.post(click)) return net.minecraft.world.InteractionResult.PASS;
        net.minecraft.world.item.context.UseOnContext ctx = new net.minecraft.world.item.context.UseOnContext(player, hand, hit);
        if (!stack.m_41619_()) {
            net.minecraft.world.InteractionResult first = stack.m_41720_().onItemUseFirst(stack, ctx);
            if (first != net.minecraft.world.InteractionResult.PASS) return first;
        }
        if (!player.m_6144_() || stack.m_41619_()) {
            BlockState state = level.m_8055_(hit.m_82425_());
            net.minecraft.world.InteractionResult used = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        return stack.m_41720_().m_6225_(ctx);
    }
}
