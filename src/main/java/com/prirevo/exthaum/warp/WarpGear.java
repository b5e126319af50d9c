/*
 * Reads warp carried on items from an int stored under ThaumcraftWarp in each stack's tag, clamped
 * to the range -64 to 64 per item. totalFrom sums this over m_21205_, over m_21206_ when
 * includeOffhand is set, and over every slot whose type is ARMOR. addToStack changes an item's
 * value under the same clamp.
 */
package com.prirevo.exthaum.warp;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WarpGear {
   public static final String NBT_KEY = "ThaumcraftWarp";
   public static final int PER_ITEM_CLAMP = 64;
   /**
    * A mutable static, so a change here affects every later totalFrom call.
    */
   public static boolean includeOffhand = true;

   private WarpGear() {
   }

   public static int totalFrom(Player player) {
      int warp = fromStack(player.m_21205_());
      if (includeOffhand) {
         warp += fromStack(player.m_21206_());
      }

      for (EquipmentSlot slot : EquipmentSlot.values()) {
         if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
            warp += fromStack(player.m_6844_(slot));
         }
      }

      return warp;
   }

   public static int fromStack(ItemStack stack) {
      if (stack != null && !stack.m_41619_()) {
         if (!stack.m_41782_()) {
            return 0;
         }
         CompoundTag tag = stack.m_41783_();
         if (tag != null && tag.m_128441_(NBT_KEY)) {
            int raw = tag.m_128451_(NBT_KEY);
            // Values can be negative, so gear can lower a player's effective total.
            return Math.max(-PER_ITEM_CLAMP, Math.min(PER_ITEM_CLAMP, raw));
         }
         return 0;
      }
      return 0;
   }

   public static void addToStack(ItemStack stack, int amount) {
      if (stack != null && !stack.m_41619_() && amount != 0) {
         // Example: a stored 60 plus 10 gives 70, which is written as 64. A raw 100 reads as 64
         // first, so adding -4 writes 60.
         int now = fromStack(stack) + amount;
         stack.m_41784_().m_128405_(NBT_KEY, Math.max(-PER_ITEM_CLAMP, Math.min(PER_ITEM_CLAMP, now)));
      }
   }
}
