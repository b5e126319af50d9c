/*
 * Removes warp from a player at one of three strengths and reports what changed. The amount is
 * cleanseBaseSticky times a tier multiplier. It comes off NORMAL first. Config flags then decide
 * whether all TEMPORARY is wiped and whether the same amount also comes off PERMANENT. Each pool
 * loses no more than it holds, and the client is synced once after every write.
 */
package com.prirevo.exthaum.warp;

import net.minecraft.world.entity.player.Player;

public final class WarpCleanse {
   private WarpCleanse() {
   }

   public static enum Tier {
      SELF,
      INQUISITOR,
      MONASTERY;
   }

   public static record Result(int stickyRemoved, int temporaryCleared, int stickyRemaining, int permanentRemaining) {
      public boolean didAnything() {
         return this.stickyRemoved > 0 || this.temporaryCleared > 0;
      }
   }

   public static WarpCleanse.Result apply(Player player, WarpCleanse.Tier tier) {
      WarpConfig cfg = WarpConfig.get();
      // With the default base of 1, SELF removes 1, INQUISITOR 2 and MONASTERY 3. A base of 0
      // removes nothing from NORMAL or PERMANENT.
      int amount = cfg.cleanseBaseSticky * multiplierFor(tier, cfg);
      int normalBefore = WarpData.get(player, WarpType.NORMAL);
      // Example: an amount of 3 with NORMAL at 2 removes only 2, leaving 0.
      int stickyRemoved = Math.min(normalBefore, amount);
      if (stickyRemoved > 0) {
         WarpData.set(player, WarpType.NORMAL, normalBefore - stickyRemoved);
      }

      int temporaryCleared = 0;
      if (cfg.cleanseClearsTemporary) {
         temporaryCleared = WarpData.get(player, WarpType.TEMPORARY);
         if (temporaryCleared > 0) {
            WarpData.set(player, WarpType.TEMPORARY, 0);
         }
      }

      if (cfg.cleanseClearsPermanent) {
         int perm = WarpData.get(player, WarpType.PERMANENT);
         int permRemoved = Math.min(perm, amount);
         if (permRemoved > 0) {
            WarpData.set(player, WarpType.PERMANENT, perm - permRemoved);
            // PERMANENT removals are added to stickyRemoved, so the Result's first field counts
            // both pools together.
            stickyRemoved += permRemoved;
         }
      }

      WarpNetwork.syncTo(player);
      return new WarpCleanse.Result(stickyRemoved, temporaryCleared, WarpData.sticky(player), WarpData.get(player, WarpType.PERMANENT));
   }

   private static int multiplierFor(WarpCleanse.Tier tier, WarpConfig cfg) {
      return switch (tier) {
         case SELF -> 1;
         case INQUISITOR -> cfg.cleanseMultiplierInquisitor;
         case MONASTERY -> cfg.cleanseMultiplierMonastery;
      };
   }

   public static int refundable(Player player) {
      return WarpData.get(player, WarpType.NORMAL);
   }

   public static int unrefundable(Player player) {
      return WarpData.get(player, WarpType.PERMANENT);
   }
}
