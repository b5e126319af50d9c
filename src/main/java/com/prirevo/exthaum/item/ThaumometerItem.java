/*
 * An item that scans what the player points at or carries and reports the result; scanning happens
 * only on the server. Using it in the air tries, in order, an entity in view within SCAN_RANGE,
 * then a block in view, then reports an unknown object. Sneaking instead scans the other hand's
 * stack, or the inventory if that hand is empty. Using it on a block or on a living entity scans
 * that target directly. Every scan path calls ResearchManager.markDirty afterwards.
 */
package com.prirevo.exthaum.item;

import com.prirevo.exthaum.research.ResearchManager;
import com.prirevo.exthaum.research.Scanning;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThaumometerItem extends Item {
    /**
     * Reach in blocks, shared by the entity search and the block ray trace.
     */
    public static final double SCAN_RANGE = 9.0;

    /**
     * Most inventory stacks one sneak-use will scan.
     */
    public static final int INVENTORY_SCAN_CAP = 100;

    public ThaumometerItem(Properties props) {
        super(props.m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // On the client only the sound plays. The scan runs in the server-side call.
        if (level.m_5776_()) {
            playScanSound(level, player);
            return InteractionResultHolder.m_19090_(held);
        }
        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19098_(held);

        // Sneaking takes priority over anything in view.
        if (player.m_6144_()) {
            scanCarried(sp, hand);
            return InteractionResultHolder.m_19090_(held);
        }

        Entity target = pointedEntity(level, player);
        if (target != null) {
            report(sp, Scanning.scan(sp, target));
            return InteractionResultHolder.m_19090_(held);
        }
        // Ray trace with partial tick 0 and fluids ignored.
        HitResult hit = player.m_19907_(SCAN_RANGE, 0f, false);
        // The type check is needed because a miss also comes back as a BlockHitResult.
        if (hit instanceof BlockHitResult bhr && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockState state = level.m_8055_(bhr.m_82425_());
            report(sp, Scanning.scan(sp, state.m_60734_()));
            return InteractionResultHolder.m_19090_(held);
        }
        sp.m_5661_(Component.m_237115_("tc.unknownobject"), true);
        return InteractionResultHolder.m_19090_(held);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        // On the client, or for a player that is not a ServerPlayer, it returns SUCCESS without
        // scanning.
        if (level.m_5776_() || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        BlockState state = level.m_8055_(context.m_8083_());
        report(sp, Scanning.scan(sp, state.m_60734_()));
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                     InteractionHand hand) {
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        report(sp, Scanning.scan(sp, target));
        return InteractionResult.SUCCESS;
    }

    private void scanCarried(ServerPlayer player, InteractionHand hand) {
        InteractionHand other = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack inOther = player.m_21120_(other);
        // A non-empty stack in the other hand is scanned on its own, and the inventory pass is
        // skipped.
        if (!inOther.m_41619_()) {
            report(player, Scanning.scan(player, inOther));
            return;
        }
        int scanned = 0;
        int learned = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            // Empty slots and stacks of this item are skipped and don't count toward the cap.
            if (s.m_41619_() || s.m_41720_() == this) continue;
            // The cap is checked before counting, so at most INVENTORY_SCAN_CAP stacks are
            // scanned. The warning appears only if another eligible stack remains. With 120
            // eligible stacks, 100 are scanned, then the 101st triggers the warning and stops the
            // loop.
            if (scanned >= INVENTORY_SCAN_CAP) {
                player.m_5661_(Component.m_237115_("tc.invtoolarge"), true);
                break;
            }
            scanned++;
            // learned counts stacks whose scan paid anything. The summary shows learned/scanned,
            // for example 3/40.
            if (Scanning.scan(player, s).paidAnything()) {
                learned++;
            }
        }
        player.m_5661_(Component.m_237110_(
                learned > 0 ? "exthaum.scan.gained" : "tc.unknownobject",
                learned + "/" + scanned), true);
        // Scanning writes the knowledge directly, so the client's copy is refreshed here.
        ResearchManager.markDirty(player);
    }

    /**
     * Looks for an entity up to SCAN_RANGE blocks along the view, or up to the block in view if
     * nearer, ignoring spectators and entities that cannot be picked.
     */
    private static Entity pointedEntity(Level level, Player player) {
        Vec3 eye = player.m_146892_();
        Vec3 reach = player.m_19907_(SCAN_RANGE, 0f, false).m_82450_();
        // The search box is the player's box stretched along the look vector by SCAN_RANGE and
        // grown by 1 on every side, so it covers the whole segment from the eye to reach.
        AABB box = player.m_20191_()
                .m_82369_(player.m_20252_(1f).m_82490_(SCAN_RANGE))
                .m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(
                level, player, eye, reach, box,
                e -> !e.m_5833_() && e.m_6087_());
        return hit == null ? null : hit.m_82443_();
    }

    private static void report(ServerPlayer player, Scanning.Outcome outcome) {
        // Each single scan is reported and then marked dirty, the same way the inventory pass
        // finishes.
        Scanning.report(player, outcome);
        ResearchManager.markDirty(player);
    }

    private static void playScanSound(Level level, Player player) {
        // Plays at the player's position with volume 0.5 and pitch 1.0. It is called only from the
        // client branch of use.
        level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.5f, 1.0f);
    }
}
