// Plain stand-in of net.minecraft.world.entity.EntityDimensions, written from the mod's calls.
package net.minecraft.world.entity;

/** An entity's width and height. */
public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }
}
