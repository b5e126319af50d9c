package com.prirevo.exthaum.golemancy.seals;

import net.minecraft.core.BlockPos;

/** A placed seal as its seal type sees it: where it sits and the area triple it works. */
public interface ISealEntity {
    SealPos getSealPos();

    /**
     * A size per axis, not a block position; a new seal starts each axis at 1 or 3.
     */
    BlockPos getArea();
}
