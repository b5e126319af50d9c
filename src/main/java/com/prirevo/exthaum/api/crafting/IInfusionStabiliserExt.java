package com.prirevo.exthaum.api.crafting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IInfusionStabiliserExt extends IInfusionStabiliser {

    /**
     * Get the stabilization amount this stabiliser provides
     */
    float getStabilizationAmount(Level world, BlockPos blockPos);

    /**
     * Returns true if this stabiliser results in a penalty due to breaking of
     * symmetry
     * 
     * @return true if there is a penalty
     */
    default boolean hasSymmetryPenalty(Level world, BlockPos blockPos,
			BlockPos originalPos) {
		// By default a stabiliser never breaks symmetry.
		return false;
	}

    /**
     * Return the associated penalty for breaking symmetry
     */
    default float getSymmetryPenalty(Level world, BlockPos blockPos) {
		// Zero penalty by default, consistent with hasSymmetryPenalty returning false.
		return 0;
	}

}
