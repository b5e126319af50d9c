/*
 * Loads the warp tuning values on each resource reload from the JSON entry exthaum:warp in the
 * thaum data directory, and publishes them as one shared instance. Each reload builds a fresh
 * WarpConfig with built-in defaults and copies over only the keys present in the JSON, clamping
 * most of them to safe ranges. It then swaps the new instance into CURRENT with a single write, so
 * get() returns either the old set or the finished new one. If a parse error occurs, the partly
 * read values are dropped and plain defaults are installed.
 */
package com.prirevo.exthaum.warp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.compat.HostClass;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;

public final class WarpConfig extends SimpleJsonResourceReloadListener {
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private static final String DIR = "thaum";
   private static final ResourceLocation MAIN = new ResourceLocation("exthaum", "warp");
   /**
    * Starts as a defaults instance, so get() works before the first reload. A reload replaces it
    * with a new object.
    */
   private static volatile WarpConfig CURRENT = new WarpConfig();
   /**
    * Off by default: WarpEvents runs no periodic checks until the JSON sets enabled to true.
    */
   public boolean enabled = false;
   public int checkInterval = 2000;
   public int temporaryDecayPerCheck = 1;
   public int warpPerTypeCap = 500;
   public boolean wussMode = false;
   public boolean nostress = false;
   public int severityCap = 100;
   public double cooldownFloor = 5.0;
   /**
    * Keys are the ids returned by HostClass.current. Each value is the fraction of incoming warp
    * blocked, and warpResistanceFor clamps it on every lookup.
    */
   public final Map<String, Double> warpResistance = new HashMap<>();
   public double warpResistanceDefault = 0.0;
   public double warpResistanceMax = 0.95;
   public int cleanseBaseSticky = 1;
   public int cleanseMultiplierInquisitor = 2;
   public int cleanseMultiplierMonastery = 3;
   public boolean cleanseClearsTemporary = true;
   public boolean cleanseClearsPermanent = false;
   public double bystanderRadius = 10.0;

   public static WarpConfig get() {
      return CURRENT;
   }

   public WarpConfig() {
      super(GSON, DIR);
   }

   public double warpResistanceFor(Player player) {
      String classId = HostClass.current(player);
      double r = this.warpResistanceDefault;
      if (classId != null && !classId.isEmpty()) {
         Double byClass = this.warpResistance.get(classId);
         if (byClass != null) {
            r = byClass;
         }
      }

      // Example: a class value of 1.2 with a max of 0.95 gives 0.95, and -0.3 gives 0. A null,
      // empty or unlisted class id uses the default, which is clamped only here.
      return Math.max(0.0, Math.min(this.warpResistanceMax, r));
   }

   protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
      // Fresh defaults, so any key missing from the JSON reverts to its built-in value on each
      // reload instead of keeping the previous file's value.
      WarpConfig next = new WarpConfig();
      JsonElement el = resources.get(MAIN);
      if (el != null && el.isJsonObject()) {
         try {
            next.read(el.getAsJsonObject());
            ThaumMod.LOGGER
               .info(
                  "[THAUM/WARP] dials loaded: enabled={}, check every {} ticks, severity cap {}, {} class resistances",
                  next.enabled, next.checkInterval, next.severityCap, next.warpResistance.size()
               );
         } catch (Exception ex) {
            ThaumMod.LOGGER.error("[THAUM/WARP] bad warp.json, using defaults: {}", ex.getMessage());
            // Replaced again because next may already hold keys that were read before the failure.
            next = new WarpConfig();
         }
      } else {
         // This is also the path taken when the entry exists but is not a JSON object.
         ThaumMod.LOGGER.debug("[THAUM/WARP] no data/exthaum/thaum/warp.json found; built-in defaults");
      }

      CURRENT = next;
   }

   private void read(JsonObject o) {
      this.enabled = boolOr(o, "enabled", this.enabled);
      // The interval is kept at 1 or more because WarpEvents computes tick % checkInterval, which
      // would divide by zero at 0.
      this.checkInterval = Math.max(1, intOr(o, "check_interval_ticks", this.checkInterval));
      this.temporaryDecayPerCheck = Math.max(0, intOr(o, "temporary_decay_per_check", this.temporaryDecayPerCheck));
      this.warpPerTypeCap = Math.max(1, intOr(o, "warp_per_type_cap", this.warpPerTypeCap));
      this.wussMode = boolOr(o, "wuss_mode", this.wussMode);
      this.nostress = boolOr(o, "nostress", this.nostress);
      this.severityCap = Math.max(1, intOr(o, "severity_cap", this.severityCap));
      // A floor of at least 1 makes each fired event lower the counter by at least 1.
      this.cooldownFloor = Math.max(1.0, dblOr(o, "cooldown_floor", this.cooldownFloor));
      // The default is left unclamped here; warpResistanceFor clamps it when used.
      this.warpResistanceDefault = dblOr(o, "warp_resistance_default", this.warpResistanceDefault);
      // Held to the range 0 to 0.99, so a class can never block all warp through the max.
      this.warpResistanceMax = Math.max(0.0, Math.min(0.99, dblOr(o, "warp_resistance_max", this.warpResistanceMax)));
      this.warpResistance.clear();
      if (o.has("warp_resistance") && o.get("warp_resistance").isJsonObject()) {
         for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("warp_resistance").entrySet()) {
            // A value that is not a number throws here, and apply's catch then falls back to
            // defaults for the whole file.
            this.warpResistance.put(e.getKey(), e.getValue().getAsDouble());
         }
      }

      this.cleanseBaseSticky = Math.max(0, intOr(o, "cleanse_base_sticky", this.cleanseBaseSticky));
      this.cleanseMultiplierInquisitor = Math.max(1, intOr(o, "cleanse_multiplier_inquisitor", this.cleanseMultiplierInquisitor));
      this.cleanseMultiplierMonastery = Math.max(1, intOr(o, "cleanse_multiplier_monastery", this.cleanseMultiplierMonastery));
      this.cleanseClearsTemporary = boolOr(o, "cleanse_clears_temporary", this.cleanseClearsTemporary);
      this.cleanseClearsPermanent = boolOr(o, "cleanse_clears_permanent", this.cleanseClearsPermanent);
      this.bystanderRadius = Math.max(0.0, dblOr(o, "bystander_radius", this.bystanderRadius));
   }

   /**
    * A missing key keeps the passed-in default, which is the field's current value. A present key
    * of the wrong type throws.
    */
   private static int intOr(JsonObject o, String k, int d) {
      return o.has(k) ? o.get(k).getAsInt() : d;
   }

   private static double dblOr(JsonObject o, String k, double d) {
      return o.has(k) ? o.get(k).getAsDouble() : d;
   }

   private static boolean boolOr(JsonObject o, String k, boolean d) {
      return o.has(k) ? o.get(k).getAsBoolean() : d;
   }

   // Reload hook of the parent listener; hands the parsed JSON to apply
   @Override
   protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
      apply(resources, manager, profiler);
   }
}
