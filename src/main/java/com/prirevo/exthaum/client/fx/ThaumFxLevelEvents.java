/*
 * Forwards client-side level unloads on the Forge bus to ThaumFx.onLevelUnload, emptying the
 * budget's tracked-particle queue so the old level's particles stop counting toward the live cap.
 */
package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Clears the particle budget when a client-side level unloads. */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ThaumFxLevelEvents {

    private ThaumFxLevelEvents() {}

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (!ThaumSetup.armed()) return;
        // Server-side level unloads, as in single player, are skipped here.
        if (event.getLevel().m_5776_()) ThaumFx.onLevelUnload();
    }
}
