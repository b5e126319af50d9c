package com.prirevo.exthaum.golemancy.seals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a seal sits: the block it is stuck to and the face of that block. */
public record SealPos(BlockPos pos, Direction face) {
}
