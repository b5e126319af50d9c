package com.prirevo.exthaum.golemancy;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The build item that spawns a player-owned {@link EntityThaumcraftGolem}.
 *
 * <p>The configuration this golem carries lives in {@code CompoundTag} keys on
 * the stack: {@code props} for the {@link GolemProperties} bitmask, {@code xp}
 * for accumulated golem-XP (only shown when the build carries
 * {@link GolemTrait#SMART}). Build one from a properties value via
 * {@link #withProperties}; a stack without stored properties falls back to
 * default properties.
 *
 * <p>The entity spawns from {@code useOn} when the player right-clicks a block face.
 */
public class ItemGolemPlacer extends Item {

	public static final String TAG_PROPS = "props";
	public static final String TAG_XP = "xp";

	public ItemGolemPlacer(Item.Properties properties) {
		super(properties);
	}

	/** The build's stored {@link GolemProperties}, or new default properties if missing. */
	public static GolemProperties propertiesOf(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		// A stack missing the tag or the props key gets a fresh default rather than a zero
		// bitmask.
		if (tag == null || !tag.m_128441_(TAG_PROPS)) {
			return new GolemProperties();
		}
		return GolemProperties.fromLong(tag.m_128454_(TAG_PROPS));
	}

	/** Stash the given properties onto the stack's NBT. Returns the same stack for chaining. */
	public static ItemStack withProperties(ItemStack stack, GolemProperties props) {
		stack.m_41784_().m_128356_(TAG_PROPS, props.toLong());
		return stack;
	}

	/** The build's stored xp value, or 0 if missing. */
	public static int xpOf(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag == null ? 0 : tag.m_128451_(TAG_XP);
	}

	/** Stash the xp value (clamped to at least 0) onto the stack's NBT. */
	public static ItemStack withXp(ItemStack stack, int xp) {
		// Negative input is stored as 0, e.g. withXp(stack, -5) writes xp 0.
		stack.m_41784_().m_128405_(TAG_XP, Math.max(0, xp));
		return stack;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext ctx) {
		Level level = ctx.m_43725_();
		BlockPos clicked = ctx.m_8083_();
		// Returns FAIL when the clicked block fails this state check, on both client and server.
		if (!level.m_8055_(clicked).m_280296_()) {
			return InteractionResult.FAIL;
		}
		// The client reports success for the hand animation; spawning and stack use happen only on
		// the server.
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		}
		Player player = ctx.m_43723_();
		Direction face = ctx.m_43719_();
		ItemStack stack = ctx.m_43722_();
		// The golem goes into the block next to the clicked face, and the player must be allowed
		// to edit that spot.
		BlockPos at = clicked.m_121945_(face);
		if (player == null || !player.m_36204_(at, face, stack)) {
			return InteractionResult.FAIL;
		}

		EntityThaumcraftGolem golem = GolemancyRegistry.GOLEM.get().m_20615_(level);
		if (golem == null) return InteractionResult.FAIL;
		// Adding 0.5 to x and z centres the golem on the block, e.g. block (10, 64, -3) gives
		// (10.5, 64, -2.5).
		golem.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0f, 0f);
		golem.setOwnerUUID(player.m_20148_());
		golem.setProperties(propertiesOf(stack));
		golem.rankXp = xpOf(stack);
		// Home position and restriction radius; a SCOUT build roams wider.
		golem.m_21446_(at, propertiesOf(stack).hasTrait(GolemTrait.SCOUT) ? 48 : 32);
		if (level instanceof ServerLevel server) {
			golem.m_6518_(server, level.m_6436_(at), MobSpawnType.MOB_SUMMONED, null, null);
		}
		// The item is used up only if the level accepted the golem.
		if (!level.m_7967_(golem)) {
			return InteractionResult.FAIL;
		}
		// Creative players keep the stack.
		if (!player.m_150110_().f_35937_) {
			stack.m_41774_(1);
		}
		return InteractionResult.CONSUME;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		GolemProperties props = propertiesOf(stack);
		if (props.hasTrait(GolemTrait.SMART)) {
			int rank = props.getRank();
			Component line = Component.m_237115_("golem.rank").m_130946_(" " + rank);
			// The xp progress part is shown only below rank 10.
			if (rank < GolemProperties.MAX_RANK) {
				line = line.m_6881_().m_7220_(Component.m_237113_(" ("
					+ xpOf(stack) + "/" + props.xpForNextRank() + ")")
					.m_130940_(ChatFormatting.DARK_GREEN));
			}
			tooltip.add(line.m_6881_().m_130940_(ChatFormatting.GOLD));
		}
		tooltip.add(props.getMaterial().displayName().m_6881_().m_130940_(ChatFormatting.GREEN));
		for (GolemTrait trait : props.traits()) {
			tooltip.add(Component.m_237113_("-")
				.m_7220_(trait.displayName())
				.m_130940_(ChatFormatting.BLUE));
		}
		super.m_7373_(stack, level, tooltip, flag);
	}
}
