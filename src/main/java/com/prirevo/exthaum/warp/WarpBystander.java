/*
 * Spreads warp from a point to nearby players. strike gives the whole amount to one randomly
 * picked player in range, and strikeAll gives it to each of them. Both take the radius from
 * WarpConfig and route every grant through WarpData.add, so class resistance, the per-type cap and
 * client sync all apply.
 */
package com.prirevo.exthaum.warp;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class WarpBystander {
   private WarpBystander() {
   }

   @Nullable
   public static Player strike(ServerLevel level, BlockPos origin, int amount, WarpType type) {
      // Amounts of zero or below grant nothing here; no player is picked.
      if (amount <= 0) {
         return null;
      }
      double r = WarpConfig.get().bystanderRadius;
      // A radius of 0 turns bystander warp off. The config clamps it to at least 0.
      if (r <= 0.0) {
         return null;
      }
      // The lambda keeps players for which p.m_6084_() is true and p.m_5833_() is false.
      List<Player> candidates = level.m_6443_(Player.class, new AABB(origin).m_82400_(r), p -> p.m_6084_() && !p.m_5833_()
      );
      if (candidates.isEmpty()) {
         return null;
      }
      // The index is drawn from the level's random source, bounded by the list size, which is at
      // least 1 here.
      Player victim = candidates.get(level.f_46441_.m_188503_(candidates.size()));
      WarpData.add(victim, amount, type);
      return victim;
   }

   public static int strikeAll(ServerLevel level, BlockPos origin, int amount, WarpType type) {
      if (amount <= 0) {
         return 0;
      }
      double r = WarpConfig.get().bystanderRadius;
      if (r <= 0.0) {
         return 0;
      }
      List<Player> candidates = level.m_6443_(Player.class, new AABB(origin).m_82400_(r), p -> p.m_6084_() && !p.m_5833_()
      );
      for (Player p : candidates) {
         WarpData.add(p, amount, type);
      }

      return candidates.size();
   }
}
