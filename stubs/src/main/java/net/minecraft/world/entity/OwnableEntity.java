// Plain stand-in of net.minecraft.world.entity.OwnableEntity, written from the mod's calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

/** An entity a player can own (tamed animals). */
public interface OwnableEntity {
    /** getOwner */
    @Nullable Entity m_269323_();
}
