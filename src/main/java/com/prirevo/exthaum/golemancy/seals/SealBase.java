/*
 * Default ISeal for seals to extend. It holds the seal key, derives the icon path from it, and
 * stores any ISealConfigToggles toggles as booleans in the seal's custom NBT. The other hooks
 * accept every placement and golem, report each task as completed and ignore start, suspension and
 * removal. Subclasses with toggles can call assertToggleKeysAreSafe to check their toggle keys
 * against each other and against the keys SealEntity writes.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public abstract class SealBase implements ISeal {

    //keys SealEntity writes itself - a toggle using one would collide with the seal's own nbt
    private static final Set<String> RESERVED = Set.of(
            "pos", "face", "type", "priority", "color", "locked", "redstone", "owner", "area");

    /**
     * Fixed at construction; used for the icon path and toString.
     */
    private final String key;

    protected SealBase(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public ResourceLocation getSealIcon() {
        // For a key k the icon is exthaum:textures/misc/golem/seal_k.png.
        return new ResourceLocation("exthaum", "textures/misc/golem/seal_" + key + ".png");
    }

    /**
     * Throws when toggle keys collide with each other or with the keys SealEntity writes into the
     * same NBT compound.
     */
    protected static void assertToggleKeysAreSafe(String sealKey, ISealConfigToggles.SealToggle[] toggles) {
        Set<String> seen = new HashSet<>();
        for (ISealConfigToggles.SealToggle t : toggles) {
            // The reserved check runs first, so a reserved name listed twice is reported as
            // reserved.
            if (RESERVED.contains(t.getKey()))
                throw new IllegalStateException("seal '" + sealKey + "' has a toggle named '" + t.getKey()
                        + "', which is a key SealEntity already writes into the same NBT compound. Rename the toggle.");
            if (!seen.add(t.getKey()))
                throw new IllegalStateException("seal '" + sealKey + "' has two toggles named '" + t.getKey()
                        + "'; the second would shadow the first on load.");
        }
    }

    //each toggle is stored as a boolean under its own key
    protected void writeToggles(CompoundTag tag) {
        // Seals that do not implement ISealConfigToggles write nothing.
        if (!(this instanceof ISealConfigToggles t)) return;
        for (ISealConfigToggles.SealToggle toggle : t.getToggles())
            tag.m_128379_(toggle.getKey(), toggle.getValue());
    }

    /**
     * A toggle whose key is absent from the tag keeps its current value, so a seal loaded from a
     * tag without toggles keeps the values it was built with.
     */
    protected void readToggles(CompoundTag tag) {
        if (!(this instanceof ISealConfigToggles t)) return;
        for (ISealConfigToggles.SealToggle toggle : t.getToggles())
            if (tag.m_128441_(toggle.getKey()))
                toggle.setValue(tag.m_128471_(toggle.getKey()));
    }

    @Override
    public boolean canPlaceAt(Level level, BlockPos pos, Direction face) {
        return true;
    }

    @Override
    public GolemTrait[] getRequiredTags() {
        // Null is passed unchanged to SealTraitGate.allows through ISeal.traitsAllow.
        return null;
    }

    @Override
    public GolemTrait[] getForbiddenTags() {
        return null;
    }

    @Override
    public boolean canGolemPerformTask(EntityThaumcraftGolem golem, Task task) {
        return true;
    }

    @Override
    public void onTaskStarted(Level level, EntityThaumcraftGolem golem, Task task) {}

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // True tells the caller that the task counts as completed.
        return true;
    }

    @Override
    public void onTaskSuspension(Level level, Task task) {}

    @Override
    public void onRemoval(Level level, BlockPos pos, Direction face) {}

    /**
     * An override that skips super loses toggle loading, and one of writeCustomNBT likewise loses
     * toggle saving.
     */
    @Override
    public void readCustomNBT(CompoundTag tag) {
        readToggles(tag);
    }

    @Override
    public void writeCustomNBT(CompoundTag tag) {
        writeToggles(tag);
    }

    @Override
    public String toString() {
        // Prints the simple class name followed by the key in brackets.
        return getClass().getSimpleName() + "[" + key + "]";
    }
}
