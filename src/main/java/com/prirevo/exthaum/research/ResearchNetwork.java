package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Installs the research sync channel and wires it into {@link ResearchManager}.
 *
 * <h3>Ordering</h3>
 * Message indices must be stable — both sides must register them in the same order to decode a
 * packet. The two research messages take indices {@code baseId} and {@code baseId+1}, and the
 * caller owns the numbering.
 */
public final class ResearchNetwork {

    /** Two messages: catalogue, then knowledge. */
    public static final int MESSAGE_COUNT = 2;

    private static SimpleChannel channel;
    private static boolean registered;

    private ResearchNetwork() {}

    /**
     * Register both research messages on {@code ch} starting at {@code baseId}, install the sync
     * hook into {@link ResearchManager}, and listen for logins to push the catalogue.
     *
     * @return the number of indices consumed, or 0 when already registered
     */
    public static int register(SimpleChannel ch, int baseId) {
        // A second call registers nothing and leaves the first channel and base id in place; the
        // caller gets 0 indices.
        if (registered) {
            ThaumMod.LOGGER.warn("[THAUM/RESEARCH] network already registered; ignoring second call");
            return 0;
        }

        // Catalogue takes baseId and knowledge baseId+1 on both sides; swapping the order breaks
        // decoding.
        ch.registerMessage(baseId,
                ResearchSyncMessage.class,
                ResearchSyncMessage::encode,
                ResearchSyncMessage::decode,
                ResearchSyncMessage::handle);
        ch.registerMessage(baseId + 1,
                ResearchKnowledgeMessage.class,
                ResearchKnowledgeMessage::encode,
                ResearchKnowledgeMessage::decode,
                ResearchKnowledgeMessage::handle);
        channel = ch;
        registered = true;

        // The manager calls into here; it never imports the packet classes.
        ResearchManager.setSyncHook(ResearchNetwork::syncTo);

        // Push the catalogue the moment a player logs in, so the book never renders with stale entries.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) syncAllTo(sp);
        });
        // And to everyone online once /reload has swapped in a new catalogue (a joining player has it from the login).
        MinecraftForge.EVENT_BUS.addListener((OnDatapackSyncEvent e) -> {
            if (e.getPlayer() == null) e.getPlayerList().m_11314_().forEach(ResearchNetwork::syncCatalogueTo);
        });

        ThaumMod.LOGGER.info("[THAUM/RESEARCH] sync registered: catalogue id {}, knowledge id {}, hook installed={}",
                baseId, baseId + 1, ResearchManager.hasSyncHook());
        return MESSAGE_COUNT;
    }

    /** @return true once {@link #register} has run. */
    public static boolean registered() {
        return registered;
    }

    // =====================================================================
    // Sending
    // =====================================================================

    /** Send only the live knowledge map. Installed as the {@link ResearchManager} sync hook. */
    public static void syncTo(ServerPlayer player) {
        // Until register has run this sends nothing, so markDirty before registration is dropped.
        if (!registered || channel == null || player == null) return;
        CompoundTag knowledge = player.getPersistentData()
                .m_128469_(PlayerKnowledge.ROOT);
        channel.send(PacketDistributor.PLAYER.with(() -> player),
                new ResearchKnowledgeMessage(knowledge.m_6426_()));
    }

    /** Send the static catalogue. */
    public static void syncCatalogueTo(ServerPlayer player) {
        if (!registered || channel == null || player == null) return;
        ResearchSyncMessage msg = ResearchSyncMessage.snapshot();
        channel.send(PacketDistributor.PLAYER.with(() -> player), msg);
        ThaumMod.LOGGER.debug("[THAUM/RESEARCH] catalogue -> {}: {} categories, {} nodes",
                player.m_36316_().getName(),
                msg.categories().size(), msg.nodes().size());
    }

    /** Both the catalogue and the knowledge map, catalogue first. */
    public static void syncAllTo(ServerPlayer player) {
        // The catalogue goes first so the client has entries before knowledge that refers to them.
        syncCatalogueTo(player);
        syncTo(player);
    }
}
