package com.prirevo.exthaum.infusion;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * <b>The world-facing side of an infusion altar.</b>
 *
 * <p>The cycle and botch logic in {@link InfusionCycle} and {@link InfusionBotchTable} acts on
 * the altar only through this interface.
 */
public interface InfusionAltar {

    ServerLevel level();

    BlockPos pos();

    InfusionState state();

    /**
     * Whether the altar is operational. Idle stability regeneration only happens while active.
     */
    boolean isActive();

    /**
     * Whether the central input is present; checked on every crafting cycle.
     */
    boolean isCentralInputPresent();

    /** The bound pedestal positions. */
    List<BlockPos> pedestals();

    /**
     * Attempts a mitigation for the given pedestal at the given {@code cost}.
     */
    boolean tryMitigate(BlockPos pedestal, int cost);

    /** Ejects an item from the given pedestal. */
    void ejectItem(BlockPos pedestal, int kind);

    /** Advances the recipe after a cycle that did not botch. */
    void advanceRecipe();

    /** Called after a craft has been aborted. */
    void onCraftAborted();

    /** Called after a botch has fired. */
    void onBotchLesson();
}
