package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

/**
 * The {@code m_}-prefixed auto-milestones: visit a dimension, cross an altitude, walk a lot.
 *
 * <p>They are hardcoded here with fixed keys; each is granted at most once per player.
 */
public final class ResearchMilestones {

    public static final String M_HELL = "m_hellandback";
    public static final String M_END = "m_endoftheworld";
    public static final String M_DEEP = "m_deepdown";
    public static final String M_HIGH = "m_uphigh";
    public static final String M_WALKER = "m_walker";
    public static final String M_RUNNER = "m_runner";
    public static final String M_JUMPER = "m_jumper";
    public static final String M_SWIMMER = "m_swimmer";

    // Research whose first stage opens the altitude milestones
    public static final String WINDOW_RESEARCH = "UNLOCKAUROMANCY";

    private ResearchMilestones() {}

    /** Check every milestone for one player and grant whatever they have reached. */
    public static int check(ServerPlayer player) {
        ResearchConfig cfg = ResearchConfig.get();
        if (!cfg.enabled) return 0;
        PlayerKnowledge k = PlayerKnowledge.of(player);

        int fired = 0;

        // Biome milestones: standing in the biome is enough
        Holder<Biome> biome = player.level().getBiome(player.blockPosition());
        if (biome.is(BiomeTags.IS_NETHER)) {
            fired += grant(player, k, M_HELL);
        }
        if (biome.is(BiomeTags.IS_END)) {
            fired += grant(player, k, M_END);
        }

        // Altitude milestones: only while the window research is at its first stage
        if (k.getStage(WINDOW_RESEARCH) >= 1 && k.getStage(WINDOW_RESEARCH) < 2) {
            if (player.getY() < 10) {
                fired += grant(player, k, M_DEEP);
            }
            // The high threshold is 40% of the max build height; with a max of 320 the player must
            // be above y 128.
            if (player.getY() > player.level().getMaxBuildHeight() * 0.4) {
                fired += grant(player, k, M_HIGH);
            }
        }

        // Distance milestones: 1600 blocks walked, 800 blocks sprinted, 500 jumps,
        // 80 metres swum. Read from the player's cumulative statistics.
        if (stat(player, Stats.WALK_ONE_CM) > 160000) fired += grant(player, k, M_WALKER);
        if (stat(player, Stats.SPRINT_ONE_CM) > 80000) fired += grant(player, k, M_RUNNER);
        if (stat(player, Stats.JUMP) > 500) fired += grant(player, k, M_JUMPER);
        if (stat(player, Stats.SWIM_ONE_CM) > 8000) fired += grant(player, k, M_SWIMMER);

        return fired;
    }

    private static int stat(ServerPlayer player, ResourceLocation custom) {
        return player.getStats().getValue(Stats.CUSTOM, custom);
    }

    private static int grant(ServerPlayer player, PlayerKnowledge k, String key) {
        // Already matched keys return before completeByKey, so each milestone fires and shows its
        // message at most once.
        if (ResearchKeys.matches(k, key, false)) return 0;
        // Route through completeByKey so a milestone with a research entry completes that entry
        if (!ResearchManager.completeByKey(player, key)) return 0;
        // milestone message is italic purple
        player.displayClientMessage(Component.translatable("exthaum.milestone." + key)
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
        // The message is shown on the action bar, the true argument of displayClientMessage.
        ThaumMod.LOGGER.debug("[THAUM/RESEARCH] {} reached milestone {}",
                player.getGameProfile().getName(), key);
        return 1;
    }
}
