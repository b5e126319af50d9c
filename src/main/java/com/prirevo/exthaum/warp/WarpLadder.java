/*
 * Maps a roll onto a fixed ladder of mostly four-wide bands. Rolls 1 to 8 play a sound, and the
 * higher bands send action-bar texts, apply potion effects or return a "not-built:" label after
 * showing a text. Severity sets the strength and length of the effects. apply returns a label for
 * what happened, or null for a roll of 0 or below, and acts only on the player passed in.
 */
package com.prirevo.exthaum.warp;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class WarpLadder {
   private static final String TEXT = "exthaum.warp.text.";

   private WarpLadder() {
   }

   private static int amplifier(int severity) {
      // Example: severity 40 gives amplifier 2, and severity 45 or more gives the cap of 3.
      return Math.min(3, severity / 15);
   }

   public static String apply(ServerPlayer player, int roll, int severity, RandomSource random) {
      WarpConfig cfg = WarpConfig.get();
      if (roll <= 0) {
         return null;
      }
      if (roll <= 8) {
         // nostress turns only the 1 to 8 band into a no-op; higher rolls still act.
         if (cfg.nostress) {
            return "nostress";
         }
         if (roll <= 4) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11837_, SoundSource.AMBIENT, 1.0F, 0.5F);
            return "creeper-fuse";
         }
         // Each axis offset is the difference of two random draws times 10, which scatters the
         // sound around the player instead of centring it on them.
         double x = player.m_20185_() + (random.m_188501_() - random.m_188501_()) * 10.0F;
         double y = player.m_20186_() + (random.m_188501_() - random.m_188501_()) * 10.0F;
         double z = player.m_20189_() + (random.m_188501_() - random.m_188501_()) * 10.0F;
         float pitch = (1.0F + (random.m_188501_() - random.m_188501_()) * 0.2F) * 0.7F;
         player.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.AMBIENT, 4.0F, pitch);
         return "phantom-explosion";
      }

      if (roll <= 12) {
         say(player, 11);
         return "text-11";
      }
      if (roll <= 16) {
         return notBuilt("vis-exhaust", player, 1);
      }
      if (roll <= 20) {
         return notBuilt("thaumarhia", player, 15);
      }
      if (roll <= 24) {
         return notBuilt("unnatural-hunger", player, 2);
      }
      if (roll <= 28) {
         say(player, 12);
         return "text-12";
      }
      if (roll <= 32) {
         return notBuilt("guardian-x1", player, 6);
      }
      if (roll <= 36) {
         return notBuilt("blurred-vision", player, -1);
      }
      if (roll <= 40) {
         return notBuilt("sun-scorned", player, 5);
      }
      if (roll <= 44) {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 1200, amplifier(severity), true, true));
         say(player, 9);
         return "mining-fatigue";
      }
      if (roll <= 48) {
         return notBuilt("infectious-vis-exhaust", player, 1);
      }
      if (roll <= 52) {
         // Example: severity 25 gives 40 × 25 = 1000 ticks of night vision; the duration never
         // exceeds 6000.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Math.min(40 * severity, 6000), 0, true, true));
         say(player, 10);
         return "night-vision";
      }
      if (roll <= 56) {
         return notBuilt("death-gaze", player, 4);
      }
      if (roll <= 60) {
         return notBuilt("spiders-hallucinated", player, -1);
      }
      if (roll <= 64) {
         say(player, 13);
         return "text-13";
      }
      if (roll <= 68) {
         return notBuilt("guardian-mist x" + Math.min(8, severity / 30), player, 6);
      }
      if (roll <= 72) {
         // Duration is 5 × severity, capped at 32000; severity 20 gives 100 ticks.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Math.min(32000, 5 * severity), 0, true, true));
         return "blindness";
      }
      // Only a roll of exactly 76 reaches this branch; 73 to 75 and 77 to 80 fall through to the
      // next band. The removal of 1 NORMAL goes through add's negative path, which skips
      // resistance and leaves the counter alone.
      if (roll == 76) {
         if (WarpData.get(player, WarpType.NORMAL) > 0) {
            WarpData.add(player, -1, WarpType.NORMAL);
         }
         say(player, 14);
         return "mercy";
      }
      if (roll <= 80) {
         return notBuilt("unnatural-hunger-long", player, 2);
      }
      if (roll <= 88) {
         return notBuilt("cultist-portal", player, 16);
      }
      if (roll <= 92) {
         return notBuilt("spiders-real", player, 7);
      }
      // Every roll above 92 lands here, including rolls pushed past severity by gear. The count
      // uses severity / 15, where the band at 68 uses severity / 30.
      return notBuilt("guardian-mist-max x" + Math.min(8, severity / 15), player, 6);
   }

   private static void say(ServerPlayer player, int textId) {
      // A text id of -1 means the outcome shows no message.
      if (textId < 0) {
         return;
      }
      player.m_5661_(
         Component.m_237115_(TEXT + textId).m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC),
         true
      );
   }

   /**
    * Shows the outcome's text and returns the "not-built:" label, so callers can log it while the
    * outcome itself has no effect.
    */
   private static String notBuilt(String what, ServerPlayer player, int textId) {
      say(player, textId);
      return "not-built:" + what;
   }
}
