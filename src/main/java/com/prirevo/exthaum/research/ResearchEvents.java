package com.prirevo.exthaum.research;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The research gameplay listeners {@link ResearchSetup} registers: milestones on the player's
 * tick, the craft key when a player crafts, and the research state kept across a clone.
 */
public final class ResearchEvents {

    public static final ResearchEvents INSTANCE = new ResearchEvents();

    private ResearchEvents() {}

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase and server players only, so milestones are checked once per tick and never on
        // the client.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            ResearchMilestones.check(player);
        }
    }

    /** Crafting an item completes its craft key, which required_craft stages ask for. */
    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Nothing is recorded while research is disabled or for an empty result.
        if (!ResearchConfig.get().enabled || event.getCrafting().m_41619_()) return;
        ResearchManager.completeByKey(player, ResearchKeys.craftKey(event.getCrafting()));
    }

    /** Research is kept on death and on the return from the End, as WarpEvents keeps warp. */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag src = event.getOriginal().getPersistentData();
        // A player with no research yet copies nothing.
        if (src.m_128441_(PlayerKnowledge.ROOT)) {
            // Replaces whatever the new player holds under ROOT with the old player's compound.
            event.getEntity().getPersistentData().m_128365_(PlayerKnowledge.ROOT,
                    src.m_128469_(PlayerKnowledge.ROOT).m_6426_());
        }
    }
}
