package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.infusion.content.SoundingFxMessage;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

/**
 * Client handler for the sounding FX. Spawns one dust mote per
 * {@link SoundingFxMessage.Mote} at its world position, tinted by the mote's
 * colour. Every spawn passes the {@link ThaumFxBudget} admit gate, so a run
 * near the particle cap degrades visually instead of stalling the client.
 */
@OnlyIn(Dist.CLIENT)
public final class SoundingFx {

    /** Dust size for a sounding mote. */
    private static final float MOTE_SCALE = 1.6F;

    private SoundingFx() {
    }

    public static void show(List<SoundingFxMessage.Mote> motes) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || motes.isEmpty()) {
            return;
        }
        int drawn = 0;
        for (SoundingFxMessage.Mote m : motes) {
            // Motes that are refused are skipped rather than ending the loop, so later ones can
            // still get through if budget frees up.
            if (!ThaumFxBudget.admit()) {
                continue;
            }
            Vector3f rgb = new Vector3f(
                    ((m.rgb() >> 16) & 0xFF) / 255F,
                    ((m.rgb() >> 8) & 0xFF) / 255F,
                    (m.rgb() & 0xFF) / 255F);
            level.m_6493_(new DustParticleOptions(rgb, MOTE_SCALE), true,
                    m.x(), m.y(), m.z(), 0, 0, 0);
            drawn++;
        }
        // Receipt line: how many motes arrived and how many passed the budget.
        ThaumMod.LOGGER.debug("[THAUM/FX] sounding: {} group(s) received, {} mote(s) admitted", motes.size(), drawn);
    }
}
