/*
 * Holds the client's copy of one player's warp. accept overwrites it in full from each
 * WarpSyncMessage, and the static getters read it back. The fields are volatile so that a reader
 * on another thread sees the latest written values.
 */
package com.prirevo.exthaum.warp;

public final class WarpClientState {
   private static volatile int temporary;
   private static volatile int normal;
   private static volatile int permanent;
   private static volatile int counter;
   /**
    * Stays false until the first message arrives, which lets callers tell zero warp apart from no
    * data yet. clear resets it.
    */
   private static volatile boolean everReceived;

   private WarpClientState() {
   }

   static void accept(WarpSyncMessage msg) {
      temporary = msg.temporary;
      normal = msg.normal;
      permanent = msg.permanent;
      counter = msg.counter;
      everReceived = true;
   }

   public static boolean known() {
      return everReceived;
   }

   public static int temporary() {
      return temporary;
   }

   public static int normal() {
      return normal;
   }

   public static int permanent() {
      return permanent;
   }

   public static int counter() {
      return counter;
   }

   /**
    * These are the same sums as WarpData.sticky and total, taken from the last synced values.
    */
   public static int sticky() {
      return permanent + normal;
   }

   public static int total() {
      return temporary + normal + permanent;
   }

   public static int refundable() {
      return normal;
   }

   public static int unrefundable() {
      return permanent;
   }

   public static void clear() {
      temporary = 0;
      normal = 0;
      permanent = 0;
      counter = 0;
      everReceived = false;
   }
}
