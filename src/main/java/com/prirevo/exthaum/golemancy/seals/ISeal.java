package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public interface ISeal {
    String getKey();
    ResourceLocation getSealIcon();

    boolean canPlaceAt(Level level, BlockPos pos, Direction face);

    void tickSeal(Level level, ISealEntity seal);

    GolemTrait[] getRequiredTags();
    GolemTrait[] getForbiddenTags();

    /**
     * Checked per golem and task; SealBase always answers true, leaving the narrowing to each
     * seal.
     */
    boolean canGolemPerformTask(EntityThaumcraftGolem golem, Task task);

    //called when a golem begins pursuing a job
    void onTaskStarted(Level world, EntityThaumcraftGolem golem, Task task);

    //called when a golem has finished a job; returning false marks it as not completed
    boolean onTaskCompletion(Level world, EntityThaumcraftGolem golem, Task task);

    //called when a golem tries to perform a task but fails
    void onTaskSuspension(Level world, Task task);

    void onRemoval(Level level, BlockPos pos, Direction face);

    /**
     * Seal-specific data only; SealEntity writes its own keys into the same compound.
     */
    void readCustomNBT(CompoundTag nbt);
    void writeCustomNBT(CompoundTag nbt);

    // The seal-vs-golem trait and tint rules.
    static boolean traitsAllow(ISeal seal, Set<GolemTrait> golemTraits) {
        // A null required or forbidden array comes straight from SealBase, so SealTraitGate sees
        // null as well as empty arrays.
        return SealTraitGate.allows(seal.getRequiredTags(), seal.getForbiddenTags(), golemTraits);
    }

    static boolean colorAllows(byte golemColor, byte sealColor) {
        return SealTraitGate.colorAllows(golemColor, sealColor);
    }
}
