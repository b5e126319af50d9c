package com.prirevo.exthaum.client;

import com.prirevo.exthaum.research.ResearchSyncMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side cache of the server-pushed research content ({@link ResearchSyncMessage}).
 * Cleared on logout so a re-login receives a fresh copy.
 */
@OnlyIn(Dist.CLIENT)
public final class ResearchClientCache {

    private ResearchClientCache() {}

    private static final Map<String, ResearchSyncMessage.Node> NODES = new LinkedHashMap<>();
    private static final List<String> CATEGORIES = new ArrayList<>();
    private static volatile boolean populated;

    /** Replace the whole cache with a freshly received snapshot. */
    public static void accept(ResearchSyncMessage msg) {
        // The old contents are dropped first, so nodes missing from the new snapshot don't linger.
        NODES.clear();
        CATEGORIES.clear();
        for (ResearchSyncMessage.Node n : msg.nodes()) {
            NODES.put(n.key(), n);
        }
        CATEGORIES.addAll(msg.categories());
        // Set last, so the flag reads true only after both collections are filled.
        populated = true;
    }

    /** True once a sync has arrived for this session. */
    public static boolean populated() {
        return populated;
    }

    public static List<String> categories() {
        // Read-only views over live storage; they change with the next accept or clear.
        return Collections.unmodifiableList(CATEGORIES);
    }

    public static Collection<ResearchSyncMessage.Node> nodes() {
        return Collections.unmodifiableCollection(NODES.values());
    }

    public static ResearchSyncMessage.Node node(String key) {
        return NODES.get(key);
    }

    /** All nodes of one category (case-insensitive match), in the order they were received. */
    public static List<ResearchSyncMessage.Node> inCategory(String categoryId) {
        List<ResearchSyncMessage.Node> out = new ArrayList<>();
        for (ResearchSyncMessage.Node n : NODES.values()) {
            // A node with a null category would throw here.
            if (n.category().equalsIgnoreCase(categoryId)) {
                out.add(n);
            }
        }
        return out;
    }

    public static void clear() {
        NODES.clear();
        CATEGORIES.clear();
        populated = false;
    }

    /** Registers a listener on the Forge bus that clears the cache on logout. */
    public static void installDisconnectHook() {
        // Each call adds another listener, so call it once.
        MinecraftForge.EVENT_BUS.addListener(
                (ClientPlayerNetworkEvent.LoggingOut e) -> clear());
    }
}
