package com.prirevo.exthaum.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-only entry point for opening the Thaumonomicon screen. */
@OnlyIn(Dist.CLIENT)
public final class ThaumonomiconOpener {

    private ThaumonomiconOpener() {}

    /** Opens the Thaumonomicon on the client thread. No-op without a client instance. */
    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        // The screen is opened through the client's task queue, so a call from another thread
        // still sets the screen on the client thread.
        mc.m_6937_(() -> mc.m_91152_(new ThaumonomiconScreen()));
    }
}
