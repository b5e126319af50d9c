/*
 * A casting item that draws vis from the aura around the player instead of holding any itself.
 * area chooses which positions make up the pool. visPool sums vis over those positions, and
 * consumeVis checks that sum before draining the same positions. use starts a cooldown, spends
 * boltVisCost and spawns a bolt. The inventory tick caches the pool on the stack every tenth tick,
 * and the tooltip shows that cached value.
 */
package com.prirevo.exthaum.item;

import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.entity.FocusBoltEntity;
import com.prirevo.exthaum.taint.TaintConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class WandItem extends Item  {

    /**
     * 0 reads the player's position only; 1 adds the four positions 16 blocks away horizontally; 2
     * reads a 3x3 grid at 16-block spacing.
     */
    private final int area;

    public WandItem(Properties properties, int area) {
        super(properties.m_41487_(1).m_41503_(0).m_41497_(Rarity.RARE));
        this.area = area;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public float visPool(Player player) {
        // Returns 0 when the player's level is not a ServerLevel.
        if (!(player.m_9236_() instanceof ServerLevel level)) return 0.0f;

        BlockPos at = player.m_20183_();
        float total = AuraApi.vis(level, at);
        if (this.area == 1) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                total += AuraApi.vis(level, at.m_5484_(d, 16));
            }
        } else if (this.area == 2) {
            // Area 2 starts from zero because its 3x3 loop includes dx = 0, dz = 0, the player's
            // own position, which would otherwise be counted twice.
            total = 0.0f;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    total += AuraApi.vis(level, at.m_7918_(dx * 16, 0, dz * 16));
                }
            }
        }
        return total;
    }

    public float consumptionModifier(Player player) {
        float modifier = 1.0f;
        // As written this always returns 1.0. The max only bounds the modifier from below at 0.1.
        return Math.max(modifier, 0.1f);
    }

    public boolean consumeVis(Player player, float amount, boolean simulate) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        amount *= consumptionModifier(player);
        // The check compares against the pool's total, not against any single position.
        if (visPool(player) < amount) return false;
        if (simulate) return true;

        BlockPos at = player.m_20183_();
        if (this.area == 0) {
            // Area 0 drains only the player's position. It succeeds if the amount drained is
            // within 1e-4 of what was asked.
            return AuraApi.drainVis(level, at, amount) >= amount - 1.0e-4f;
        }
        float remaining = amount;
        // Each round takes at most amount/slices per position, centre first. For example, a cost
        // of 9 at area 2 asks each of the 9 positions for up to 1, and repeats while something is
        // still owed.
        int slices = this.area == 1 ? 5 : 9;
        int guard = 0;
        // guard caps the loop at 64 rounds. Anything still owed after that makes the result false.
        while (remaining > 1.0e-4f && guard++ < 64) {
            float slice = Math.min(remaining, amount / slices);
            remaining -= AuraApi.drainVis(level, at, slice);
            if (this.area == 1) {
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    if (remaining <= 1.0e-4f) break;
                    // Math.min stops any position from being asked for more than is still owed.
                    remaining -= AuraApi.drainVis(level, at.m_5484_(d, 16), Math.min(remaining, slice));
                }
            } else {
                for (int dx = -1; dx <= 1 && remaining > 1.0e-4f; dx++) {
                    for (int dz = -1; dz <= 1 && remaining > 1.0e-4f; dz++) {
                        // The centre cell paid its slice above.
                        if (dx == 0 && dz == 0) continue;
                        remaining -= AuraApi.drainVis(level, at.m_7918_(dx * 16, 0, dz * 16),
                                Math.min(remaining, slice));
                    }
                }
            }
        }
        // Succeeds when what is left is within 1e-4 of zero.
        return remaining <= 1.0e-4f;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While cooling down the use fails at once. Otherwise the cooldown starts on both sides
        // before the vis check, so a cast that lacks vis still starts it.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        player.m_36335_().m_41524_(this, TaintConfig.get().casterCooldownTicks);
        // The client returns success here; vis is drained and the bolt spawned only in the
        // server-side call.
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);
        if (!consumeVis(player, (float) TaintConfig.get().boltVisCost, false)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The bolt is spawned only after the vis has been drained.
        level.m_7967_(new FocusBoltEntity(level, player));
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Shows the value cached by the inventory tick on the stack, which reaches the client with
        // the stack, not a fresh reading.
        tooltip.add(Component.m_237113_("Vis here: ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_(String.format("%.1f",
                                stack.m_41782_() ? stack.m_41783_().m_128457_("VisPool") : 0.0f))
                        .m_130940_(ChatFormatting.WHITE)));
        tooltip.add(Component.m_237113_("Draws from the aura around you, not from the wand.")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.m_5776_() || !(entity instanceof Player player)) return;
        // Server only, and only on ticks where the holder's tick count is a multiple of 10.
        if (entity.f_19797_ % 10 != 0) return;
        stack.m_41784_().m_128350_("VisPool", visPool(player));
    }
}
