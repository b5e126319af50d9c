// Plain stand-in of net.minecraft.world.damagesource.DamageSource, written from the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its damage type, what dealt it directly and who caused it. */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity direct;
    @Nullable private final Entity causing;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** getEntity: who caused it. */
    @Nullable public Entity m_7639_() { return causing; }

    /** getDirectEntity: what hit. */
    @Nullable public Entity m_7640_() { return direct; }

    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }

    public String m_19385_() { return type.m_203334_().msgId(); }

}
