/*
 * Stores a player's three warp pools and an event counter as ints in a ThaumcraftWarp compound
 * inside the player's persistent NBT, creating the compound on first access. Writes clamp each
 * pool to the range 0 to warpPerTypeCap and the counter to at least 0. add applies class
 * resistance to gains, sets the counter to the new total and syncs the client. copy carries the
 * compound over to a replacement player.
 */
package com.prirevo.exthaum.warp;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class WarpData {
   public static final String ROOT = "ThaumcraftWarp";
   private static final String K_COUNTER = "Counter";

   private WarpData() {
   }

   private static CompoundTag root(Player player) {
      CompoundTag persisted = player.getPersistentData();
      if (!persisted.m_128441_(ROOT)) {
         persisted.m_128365_(ROOT, new CompoundTag());
      }

      return persisted.m_128469_(ROOT);
   }

   public static int get(Player player, WarpType type) {
      // Reads are floored at 0, so a negative stored value is never returned.
      return Math.max(0, root(player).m_128451_(type.nbtKey()));
   }

   public static void set(Player player, WarpType type, int value) {
      int cap = WarpConfig.get().warpPerTypeCap;
      // Example: with a cap of 500, setting 620 stores 500, and setting -4 stores 0.
      root(player).m_128405_(type.nbtKey(), Math.max(0, Math.min(cap, value)));
   }

   public static void setAndSync(Player player, WarpType type, int value) {
      set(player, type, value);
      WarpNetwork.syncTo(player);
   }

   public static int sticky(Player player) {
      return get(player, WarpType.PERMANENT) + get(player, WarpType.NORMAL);
   }

   public static int total(Player player) {
      return get(player, WarpType.TEMPORARY) + get(player, WarpType.NORMAL) + get(player, WarpType.PERMANENT);
   }

   public static int counter(Player player) {
      return Math.max(0, root(player).m_128451_(K_COUNTER));
   }

   public static void setCounter(Player player, int value) {
      root(player).m_128405_(K_COUNTER, Math.max(0, value));
   }

   public static int add(Player player, int amount, WarpType type) {
      if (amount == 0) {
         return 0;
      }
      int applied = amount;
      if (amount > 0) {
         double resist = WarpConfig.get().warpResistanceFor(player);
         if (resist > 0.0) {
            // Example: amount 3 with resistance 0.5 keeps 1.5, which rounds to 2. Amount 10 with
            // resistance 0.95 keeps 0.5, raised to the minimum of 1. Negative amounts skip
            // resistance.
            double kept = amount * (1.0 - resist);
            applied = Math.max(1, (int)Math.round(kept));
         }
      }

      set(player, type, get(player, type) + applied);
      if (applied > 0) {
         // The counter is set, not added to. A gain therefore resets it to the current total,
         // which can lower it if earlier events left it higher. Losses leave it untouched.
         setCounter(player, total(player));
      }

      WarpNetwork.syncTo(player);
      return applied;
   }

   public static void copy(Player from, Player to) {
      CompoundTag src = from.getPersistentData();
      // If the old player has no compound, the new player's data is left as it is.
      if (src.m_128441_(ROOT)) {
         to.getPersistentData().m_128365_(ROOT, src.m_128469_(ROOT).m_6426_());
      }
   }

   public static int[] snapshot(Player player) {
      // The order is temporary, normal, permanent, counter.
      return new int[]{get(player, WarpType.TEMPORARY), get(player, WarpType.NORMAL), get(player, WarpType.PERMANENT), counter(player)};
   }
}
