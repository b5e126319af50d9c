/*
 * Lists seven crystal variants, each holding a lowercase name that serves as its serialized state
 * value and mapping to exactly one aspect constant.
 */
package com.prirevo.exthaum.ore;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;

import net.minecraft.util.StringRepresentable;

/** The vis-crystal shard variants — seven of them, one aspect each. */
public enum ShardVariant implements StringRepresentable {
    AIR("air"),
    FIRE("fire"),
    WATER("water"),
    EARTH("earth"),
    ORDER("order"),
    ENTROPY("entropy"),
    FLUX("flux");

    private final String name;

    ShardVariant(String name) {
        this.name = name;
    }

    /**
     * Supplies the StringRepresentable name, which VisCrystalBlock's variant property uses for its
     * values; renaming a string changes how that state is stored.
     */
    @Override
    public String m_7912_() {
        return name;
    }

    /**
     * The switch expression covers every constant with no default, so adding a variant without a
     * case here fails to compile.
     */
    public Aspect aspect() {
        return switch (this) {
            case AIR -> Aspects.AIR;
            case FIRE -> Aspects.FIRE;
            case WATER -> Aspects.WATER;
            case EARTH -> Aspects.EARTH;
            case ORDER -> Aspects.ORDER;
            case ENTROPY -> Aspects.ENTROPY;
            case FLUX -> Aspects.FLUX;
        };
    }
}
