// Plain stand-in of net.minecraft.world.entity.player.Abilities, written from the mod's calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    /** Creative: builds instantly and keeps what it uses. */
    public boolean f_35937_;
    public boolean f_35938_ = true;
}
