package com.prirevo.exthaum.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Reader for the Exterminatus host-class identity, stored on the player at
 * {@code getPersistentData().getCompound("ExterminatusIdentity").getString("Class")}.
 */
public final class HostClass {

    private HostClass() {}

    private static final String HOST_ROOT = "ExterminatusIdentity";
    private static final String K_CLASS = "Class";

    /** @return the host's class id, or empty string if no
     *  ExterminatusIdentity is present. */
    public static String current(Player player) {
        // A null player reads as having no class.
        if (player == null) return "";
        CompoundTag persisted = player.getPersistentData();
        // A missing root reads as empty; a root without a Class entry also yields an empty string.
        if (!persisted.m_128441_(HOST_ROOT)) return "";
        return persisted.m_128469_(HOST_ROOT).m_128461_(K_CLASS);
    }
}
