// Plain stand-in of net.minecraft.world.damagesource.DamageSources, written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The damage sources of a level, made from the damage types of its registries. */
public class DamageSources {
    static {
        // The vanilla damage types the stand-in deals; the mod's come from data/<ns>/damage_type.
        for (String id : new String[]{"generic", "starve", "magic", "indirect_magic", "mob_attack", "player_attack", "fall", "explosion"}) {
            // Every type gets exhaustion 0 here; in the game mob_attack and player_attack cost 0.1
            // and have the message ids mob and player.
            BuiltInRegistries.DAMAGE_TYPE.register(new ResourceLocation("minecraft", id), new DamageType(id, 0.0F));
        }
    }

    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) { this.types = access.m_175515_(Registries.f_268580_); }

    private DamageSource source(String id, Entity direct, Entity causing) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", id));
        return new DamageSource(types.m_203636_(key).orElseThrow(), direct, causing);
    }

    /** generic */
    public DamageSource m_269425_() { return source("generic", null, null); }

    /** starve */
    public DamageSource m_269064_() { return source("starve", null, null); }

    /** magic */
    public DamageSource m_269264_() { return source("magic", null, null); }

    /** indirectMagic: hit by the direct entity, caused by the other. */
    public DamageSource m_269104_(Entity direct, Entity causing) { return source("indirect_magic", direct, causing); }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }

    public DamageSource fall() { return source("fall", null, null); }

    public DamageSource explosion(Entity direct) { return source("explosion", direct, direct); }
}
