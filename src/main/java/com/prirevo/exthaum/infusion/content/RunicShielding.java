/*
 * Tracks a recharging shield per server player from the runic charge on worn armor, stored in the
 * value read by m_6103_ and written by m_7911_. Once every 20 ticks, handle sums the armor charge
 * into a pool, trims the shield when gear is taken off, and restarts a wait after the shield falls
 * to zero. It then adds one point when the wait has passed and the aura at the player's position
 * can pay the vis cost. Four static maps keyed by player UUID hold this state between calls, and
 * onLogout clears all of them.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.infusion.InfusionConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RunicShielding {
    private RunicShielding() {
    }

    /**
     * LAST_CHARGE holds the shield value this class last wrote, LAST_MAX the previous pool size,
     * RUNIC_INFO the current pool (read by poolFor), and NEXT_CYCLE the world time after which the
     * next point may be added.
     */
    private static final Map<UUID, Integer> LAST_CHARGE = new HashMap<>();
    private static final Map<UUID, Integer> LAST_MAX = new HashMap<>();
    private static final Map<UUID, Integer> RUNIC_INFO = new HashMap<>();
    private static final Map<UUID, Long> NEXT_CYCLE = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (event.player instanceof ServerPlayer) {
                if (ThaumSetup.armed()) {
                    ServerPlayer player = (ServerPlayer)event.player;
                    // Throttles the work to ticks where the f_19797_ counter is a multiple of 20,
                    // so handle adds at most one point per 20 ticks whatever the configured
                    // recharge time.
                    if (player.f_19797_ % 20 != 0) {
                        return;
                    }

                    handle(player);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        LAST_CHARGE.remove(id);
        LAST_MAX.remove(id);
        RUNIC_INFO.remove(id);
        NEXT_CYCLE.remove(id);
    }

    /**
     * Adds the TAG charge from armor-type equipment slots only, so charms held in other slots add
     * nothing here.
     */
    public static int maxCharge(Player player) {
        int max = 0;

        for(EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                max += RunicAugmentRecipe.charge(player.m_6844_(slot));
            }
        }

        return max;
    }

    public static void handle(ServerPlayer player) {
        InfusionConfig cfg = InfusionConfig.get();
        UUID id = player.m_20148_();
        int max = maxCharge(player);
        Integer lastMax = LAST_MAX.get(id);
        if (lastMax != null) {
            // shrink the current shield when runic gear was removed
            if (lastMax > max) {
                player.m_7911_(player.m_6103_() - (lastMax - max));
            }

            if (max <= 0) {
                LAST_MAX.remove(id);
            }
        }

        if (max > 0) {
            RUNIC_INFO.put(id, max);
            LAST_MAX.put(id, max);
        } else {
            RUNIC_INFO.remove(id);
        }

        if (RUNIC_INFO.containsKey(id)) {
            ServerLevel level = player.m_284548_();
            long now = level.m_46467_();
            // Starting at 0 lets the first recharge happen at once, since any world time exceeds
            // it.
            NEXT_CYCLE.putIfAbsent(id, 0L);
            // The float value is truncated, so a shield at 2.5 counts as 2.
            int charge = (int)player.m_6103_();
            Integer last = LAST_CHARGE.get(id);
            // shield just broke: wait before recharging
            if (charge == 0 && last != null && last > 0) {
                NEXT_CYCLE.put(id, now + cfg.runicShieldWaitTicks);
                LAST_CHARGE.put(id, 0);
            }

            // All three must hold: the shield is below the pool, the scheduled time has strictly
            // passed, and the aura at the player's block holds at least the configured cost, which
            // is then drained.
            if (charge < RUNIC_INFO.get(id) && NEXT_CYCLE.get(id) < now && AuraApi.vis(level, player.m_20183_()) >= cfg.runicShieldVisCost) {
                AuraApi.drainVis(level, player.m_20183_(), cfg.runicShieldVisCost);
                NEXT_CYCLE.put(id, now + cfg.runicShieldRechargeTicks);
                player.m_7911_(charge + 1);
                LAST_CHARGE.put(id, charge + 1);
            }

        }
    }

    /**
     * Gives 0 for players with no runic armor or who have not yet been handled since login.
     */
    public static int poolFor(Player player) {
        return RUNIC_INFO.getOrDefault(player.m_20148_(), 0);
    }
}
