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
        Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
        if (biome.m_203656_(BiomeTags.f_207612_)) {
            fired += grant(player, k, M_HELL);
        }
        if (biome.m_203656_(BiomeTags.f_215818_)) {
            fired += grant(player, k, M_END);
        }

        // Altitude milestones: only while the window research is at its first stage
        if (k.getStage(WINDOW_RESEARCH) >= 1 && k.getStage(WINDOW_RESEARCH) < 2) {
            if (player.m_20186_() < 10) {
                fired += grant(player, k, M_DEEP);
            }
            // The high threshold is 40% of the max build height; with a max of 320 the player must
            // be above y 128.
            if (player.m_20186_() > player.m_9236_().m_151558_() * 0.4) {
                fired += grant(player, k, M_HIGH);
            }
        }

        // Distance milestones: 1600 blocks walked, 800 blocks sprinted, 500 jumps,
        // 80 metres swum. Read from the player's cumulative statistics.
        if (stat(player, Stats.f_12994_) > 160000) fired += grant(player, k, M_WALKER);
        if (stat(player, Stats.f_12996_) > 80000) fired += grant(player, k, M_RUNNER);
        if (stat(player, Stats.f_12926_) > 500) fired += grant(player, k, M_JUMPER);
        if (stat(player, Stats.f_12907_) > 8000) fired += grant(player, k, M_SWIMMER);

        return fired;
    }

    private static int stat(ServerPlayer player, ResourceLocation custom) {
        return player.m_8951_().m_13015_(Stats.f_12988_, custom);
    }

    private static int grant(ServerPlayer player, PlayerKnowledge k, String key) {
        // Already matched keys return before completeByKey, so each milestone fires and shows its
        // message at most once.
        if (ResearchKeys.matches(k, key, false)) return 0;
        // Route through completeByKey so a milestone with a research entry completes that entry
        if (!ResearchManager.completeByKey(player, key)) return 0;
        // milestone message is italic purple
        player.m_5661_(Component.m_237115_("exthaum.milestone." + key)
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
        // The message is shown on the action bar, the true argument of displayClientMessage.
        ThaumMod.LOGGER.debug("[THAUM/RESEARCH] {} reached milestone {}",
                player.m_36316_().getName(), key);
        return 1;
    }
}
