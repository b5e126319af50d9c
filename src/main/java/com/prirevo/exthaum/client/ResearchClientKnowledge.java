package com.prirevo.exthaum.client;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Stores the research knowledge snapshot sent by the server in the local
 * player's persistent data.
 */
@OnlyIn(Dist.CLIENT)
public final class ResearchClientKnowledge {

    private ResearchClientKnowledge() {
    }

    public static void apply(CompoundTag knowledge) {
        // Before a player exists, the snapshot is dropped, not queued.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Overwrites any earlier snapshot under the same key.
        player.getPersistentData().m_128365_("ThaumcraftResearch", knowledge);
    }
}
