package com.prirevo.exthaum.research;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * A view over a player's research state, kept in the player's persistent data under
 * {@link #ROOT}: the completed keys, the stage reached per entry and the raw knowledge points
 * per type and category. Works for any player, server or client (the client's copy is the
 * compound {@code ResearchKnowledgeMessage} brings).
 */
public final class PlayerKnowledge {

    public static final String ROOT = "ThaumcraftResearch";
    private static final String K_COMPLETE = "Complete";
    private static final String K_STAGE = "Stage";
    private static final String K_KNOWLEDGE = "Knowledge";

    private final CompoundTag root;

    private PlayerKnowledge(CompoundTag root) {
        this.root = root;
    }

    /** Creates the compound on first access, as WarpData does for warp. */
    public static PlayerKnowledge of(Player player) {
        CompoundTag persisted = player.getPersistentData();
        // The compound is added before it is fetched, so the view below works on the player's own
        // data.
        if (!persisted.m_128441_(ROOT)) persisted.m_128365_(ROOT, new CompoundTag());
        return new PlayerKnowledge(persisted.m_128469_(ROOT));
    }

    private CompoundTag section(String key) {
        // Sections are created on read too, so even a query adds an empty compound.
        if (!root.m_128441_(key)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    public boolean isComplete(String key) {
        return section(K_COMPLETE).m_128471_(key);
    }

    public void setComplete(String key) {
        section(K_COMPLETE).m_128379_(key, true);
    }

    /** 0 not started, 1..stageCount in progress, stageCount + 1 complete. */
    public int getStage(String key) {
        // A missing key reads as 0, not started.
        return section(K_STAGE).m_128451_(key);
    }

    public void setStage(String key, int stage) {
        section(K_STAGE).m_128405_(key, stage);
    }

    /** Started or complete. */
    public boolean isKnown(String key) {
        return isComplete(key) || getStage(key) > 0;
    }

    private static String knowledgeKey(KnowledgeType type, String category) {
        // E.g. OBSERVATION and "BASICS" give "OBSERVATION;BASICS".
        return type.name() + ";" + category;
    }

    /** The raw points stored for the type and category. */
    public int getRaw(KnowledgeType type, String category) {
        return section(K_KNOWLEDGE).m_128451_(knowledgeKey(type, category));
    }

    /** Whole points: the raw points divided by the type's progression. */
    public int get(KnowledgeType type, String category) {
        // Integer division drops the remainder: 25 raw at progression 10 is 2 whole points.
        return getRaw(type, category) / ResearchConfig.get().progression(type);
    }

    /**
     * Adds raw points; a negative amount spends them. Refused (false, nothing changed) when it
     * would take the pool below zero.
     */
    public boolean addRaw(KnowledgeType type, String category, int raw) {
        // Spending 10 from 25 leaves 15; spending 30 is refused and 25 stays.
        int next = getRaw(type, category) + raw;
        if (next < 0) return false;
        section(K_KNOWLEDGE).m_128405_(knowledgeKey(type, category), next);
        return true;
    }
}
