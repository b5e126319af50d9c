package com.prirevo.exthaum.research;

/**
 * Pure math for the multi-part research system: clamping a player's stored
 * stage into range and mapping the stage to an item/charge index.
 * <p>
 * Minecraft-free so it is unit testable. A virtual integer key holds the stage
 * a player is currently researching, {@code 0} meaning "not started". Stage
 * {@code n} maps to item index {@code n - 1}; a research whose {@code stages}
 * count is {@code N} therefore completes at stage {@code N + 1}.
 */
public final class ResearchStages {
    private ResearchStages() {}

    /** Clamps a stored stage into the valid {@code [0, stageCount]} range. */
    public static int clamp(int storedStage, int stageCount) {
        // A negative stored stage reads as 0, "not started"; a stage above stageCount is cut to
        // stageCount, so completedValue itself clamps back to the last stage.
        int cs = Math.max(0, storedStage);
        return cs <= 0 ? 0 : Math.min(cs, stageCount);
    }

    /**
     * The item index the stored stage maps to, or {@code -1} when no stage has
     * been started yet.
     */
    public static int chargeIndex(int storedStage, int stageCount) {
        int cs = clamp(storedStage, stageCount);
        // Example with stageCount 3: stored 0 gives -1, stored 2 gives 1, stored 9 clamps to 3 and
        // gives 2.
        return cs <= 0 ? -1 : cs - 1;
    }

    /** The stage value to store once the stored stage has been passed. */
    public static int next(int storedStage, int stageCount) {
        // Clamps first, so the result is at most stageCount + 1, the completed value, however far
        // past range the stored stage was.
        return clamp(storedStage, stageCount) + 1;
    }

    /** The stored value that reads as "this research is complete". */
    public static int completedValue(int stageCount) {
        return stageCount + 1;
    }
}
