package com.prirevo.exthaum.client.fx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client handler for the ThaumSlash effect. Resolves both entities by their
 * network ids client-side and plants a single {@link SlashPlaneParticle}
 * travelling from the attacker's mid-height to the target's mid-height.
 */
@OnlyIn(Dist.CLIENT)
public final class SlashFx {

    private SlashFx() {
    }

    public static void show(int sourceId, int targetId) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }
        Entity source = level.m_6815_(sourceId);
        Entity target = level.m_6815_(targetId);
        if (source == null || target == null) {
            return;
        }
        double sx = source.m_20185_();
        // Mid-height is the bottom of the bounding box plus half the entity's height.
        double sy = source.m_20191_().f_82289_ + source.m_20206_() / 2.0F;
        double sz = source.m_20189_();
        double tx = target.m_20185_();
        double ty = target.m_20191_().f_82289_ + target.m_20206_() / 2.0F;
        double tz = target.m_20189_();

        int life = SlashPlaneParticle.LIFE;
        // The velocity is the gap divided by LIFE, so the plane covers the whole distance in
        // exactly LIFE ticks; for a gap of 4 blocks, that is 0.5 per tick.
        level.m_6493_(ThaumFxTypes.SLASH, true, sx, sy, sz,
                (tx - sx) / life, (ty - sy) / life, (tz - sz) / life);
    }
}
