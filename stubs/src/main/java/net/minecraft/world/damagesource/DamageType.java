// Plain stand-in of net.minecraft.world.damagesource.DamageType, written from the mod's calls.
package net.minecraft.world.damagesource;

/** A kind of damage, as data/<ns>/damage_type/<id>.json gives it: its message id and hunger cost. */
public record DamageType(String msgId, float exhaustion) {
}
