package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.warp.WarpData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sticky warp → research grants.
 *
 * <p>Special research keys a player is awarded only by accumulating sticky
 * warp. Each warp event compares the player's sticky warp against the
 * thresholds and keys configured in {@link ResearchConfig}.
 */
public final class ResearchWarpUnlocks {

    private ResearchWarpUnlocks() {}

    /**
     * Called when a warp event fires. Checks current sticky warp against the
     * configured thresholds and completes the matching research keys.
     *
     * @return the number of research keys freshly completed by this call
     */
    public static int onWarpEventFired(ServerPlayer player) {
        ResearchConfig cfg = ResearchConfig.get();
        if (!cfg.enabled) return 0;

        // Each threshold is compared with strict greater-than, so sticky warp equal to a threshold
        // grants nothing.
        int sticky = WarpData.sticky(player);
        int fired = 0;
        // The three checks are independent: one event can grant all three keys when sticky warp is
        // past every threshold.
        if (sticky > cfg.unlockThreshold1 && grant(player, cfg.unlockKey1)) {
            fired++;
            // Flavour line, action bar only — shown once, when the first key is granted.
            player.m_5661_(Component.m_237115_(cfg.unlockMessage1)
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
        }
        if (sticky > cfg.unlockThreshold2 && grant(player, cfg.unlockKey2)) fired++;
        if (sticky > cfg.unlockThreshold3 && grant(player, cfg.unlockKey3)) fired++;
        if (fired > 0) {
            ThaumMod.LOGGER.debug("[THAUM/RESEARCH] {} sticky={} -> {} warp unlock(s)",
                player.m_36316_().getName(), sticky, fired);
        }
        return fired;
    }

    /** @return {@code true} if the key was freshly completed by this call */
    private static boolean grant(ServerPlayer player, String key) {
        // A blank or unset configured key turns that unlock off rather than granting an empty key.
        if (key == null || key.isBlank()) return false;
        var knowledge = PlayerKnowledge.of(player);
        // Already-held keys return false so fired counts only fresh grants and the message is not
        // repeated.
        if (ResearchKeys.matches(knowledge, key, false)) return false;
        return ResearchManager.completeByKey(player, key);
    }

    /** True if this key is a virtual research key or one of the configured warp unlock keys. */
    public static boolean isVirtualUnlock(String key) {
        ResearchConfig cfg = ResearchConfig.get();
        // Key is dereferenced, so a null key throws here.
        return ResearchKeys.isVirtual(key)
            || key.equals(cfg.unlockKey1)
            || key.equals(cfg.unlockKey2)
            || key.equals(cfg.unlockKey3);
    }
}
