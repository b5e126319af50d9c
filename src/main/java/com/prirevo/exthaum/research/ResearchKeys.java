package com.prirevo.exthaum.research;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Research key matching.
 *
 * <pre>
 *   KEY      the entry is complete (or, when not strict, at least started)
 *   KEY@n    the entry has reached stage n
 *   ~KEY     the same as KEY; the tilde only tells the book not to stress the link
 * </pre>
 *
 * Keys starting with {@code !} (scans, start chain) or {@code [#]} (crafted items) are virtual:
 * no entry stands behind them, only the completed flag.
 */
public final class ResearchKeys {

    /** Prefix of the key completed when a player crafts an item. */
    public static final String CRAFT_PREFIX = "[#]";

    private ResearchKeys() {}

    /**
     * Whether the player's knowledge satisfies {@code key}. With {@code strict}, a plain key must
     * be complete; otherwise a started entry is enough.
     */
    public static boolean matches(PlayerKnowledge k, String key, boolean strict) {
        // Only one leading tilde is removed and nothing is trimmed first, unlike strip.
        String bare = key.startsWith("~") ? key.substring(1) : key;
        int at = bare.indexOf('@');
        if (at >= 0) {
            int stage;
            // A bad stage number such as "KEY@x" matches nothing rather than throwing.
            try { stage = Integer.parseInt(bare.substring(at + 1).trim()); }
            catch (NumberFormatException e) { return false; }
            // A complete entry satisfies every stage; otherwise "KEY@2" matches at stage 2 or
            // later, and strict plays no part.
            return k.isComplete(bare.substring(0, at).trim()) || k.getStage(bare.substring(0, at).trim()) >= stage;
        }
        return strict ? k.isComplete(bare) : k.isKnown(bare);
    }

    /** True when every key matches; an empty list matches. */
    public static boolean matchesAll(PlayerKnowledge k, List<String> keys, boolean strict) {
        for (String key : keys) {
            if (!matches(k, key, strict)) return false;
        }
        return true;
    }

    /** The bare key: no leading {@code ~}, no {@code @n} stage suffix. */
    public static String strip(String key) {
        String bare = key.trim();
        if (bare.startsWith("~")) bare = bare.substring(1);
        int at = bare.indexOf('@');
        // E.g. " ~KEY@2 " gives "KEY".
        return at >= 0 ? bare.substring(0, at).trim() : bare;
    }

    /** The key completed when a player crafts {@code stack}. */
    public static String craftKey(ItemStack stack) {
        return CRAFT_PREFIX + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    public static boolean isVirtual(String key) {
        return key.startsWith("!") || key.startsWith(CRAFT_PREFIX);
    }
}
