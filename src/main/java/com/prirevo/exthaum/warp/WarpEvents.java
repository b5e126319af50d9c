/*
 * Runs warp events on the server. When a player's f_19797_ is positive and a multiple of
 * checkInterval, check decays TEMPORARY, rolls whether an event fires, works out its severity and
 * lowers the counter. It then hands a roll to WarpLadder to pick the outcome. Gear warp from
 * WarpGear raises both the total and the roll but is never stored. The remaining handlers copy
 * data to replacement players and resync the client on login, respawn and dimension change.
 */
package com.prirevo.exthaum.warp;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.research.ResearchWarpUnlocks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class WarpEvents {
   private WarpEvents() {
   }

   public static final WarpEvents INSTANCE = new WarpEvents();

   @SubscribeEvent
   public void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         if (event.player instanceof ServerPlayer player) {
            WarpConfig cfg = WarpConfig.get();
            if (!cfg.enabled) {
               return;
            }

            // wussMode only stops the periodic trigger; calling check directly still runs it.
            if (cfg.wussMode) {
               return;
            }

            int tick = player.f_19797_;
            if (tick > 0 && tick % cfg.checkInterval == 0) {
               check(player);
            }
         }
      }
   }

   public static String check(ServerPlayer player) {
      WarpConfig cfg = WarpConfig.get();
      RandomSource random = player.m_9236_().f_46441_;
      // Decay goes through set, so overshooting clamps at 0 instead of going negative.
      if (cfg.temporaryDecayPerCheck > 0 && WarpData.get(player, WarpType.TEMPORARY) > 0) {
         WarpData.set(player, WarpType.TEMPORARY, WarpData.get(player, WarpType.TEMPORARY) - cfg.temporaryDecayPerCheck);
      }

      int total = WarpData.total(player);
      int gear = WarpGear.totalFrom(player);
      int counter = WarpData.counter(player);
      total += gear;
      // With a counter of 0, no event can fire whatever the warp. The sync still runs because
      // decay may have changed TEMPORARY.
      if (counter <= 0 || total <= 0) {
         WarpNetwork.syncTo(player);
         return "idle";
      }

      // Example: a counter of 25 gives a square root of 5, so only draws of 5 or less let an event
      // through. A higher counter raises the odds.
      if (random.m_188503_(100) > Math.sqrt(counter)) {
         WarpNetwork.syncTo(player);
         return "no-event";
      }

      ResearchWarpUnlocks.onWarpEventFired(player);
      // Example: a total of 30 including gear and a counter of 15 give (60 + 15) / 3 = 25, which
      // is then capped by severityCap.
      int severity = Math.min(cfg.severityCap, (2 * total + counter) / 3);
      if (severity <= 0) {
         WarpNetwork.syncTo(player);
         return "no-severity";
      }

      // Example: a counter of 100 with no gear drops it by 20. Gear of 8 gives 20 - 16 = 4, so the
      // floor of 5 applies. Negative gear makes the drop larger. setCounter clamps any result
      // below 0.
      int drop = (int)Math.max(cfg.cooldownFloor, Math.sqrt(counter) * 2.0 - gear * 2.0);
      WarpData.setCounter(player, counter - drop);
      // Gear is added after the draw. Positive gear pushes the roll up the ladder, while negative
      // gear can bring it to 0 or below, which WarpLadder treats as no event.
      int roll = random.m_188503_(severity) + gear;
      String what = WarpLadder.apply(player, roll, severity, random);
      WarpNetwork.syncTo(player);
      ThaumMod.LOGGER.debug("[THAUM/WARP] {} sev={} gear={} roll={} -> {}", player.m_36316_().getName(), severity, gear, roll, what == null ? "nothing" : what);
      return what == null ? "nothing" : what;
   }

   @SubscribeEvent
   public void onPlayerClone(PlayerEvent.Clone event) {
      // Carries warp onto the new player entity so it survives the replacement.
      WarpData.copy(event.getOriginal(), event.getEntity());
   }

   @SubscribeEvent
   public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
      WarpNetwork.syncTo(event.getEntity());
   }

   @SubscribeEvent
   public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
      WarpNetwork.syncTo(event.getEntity());
   }

   @SubscribeEvent
   public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
      WarpNetwork.syncTo(event.getEntity());
   }
}
