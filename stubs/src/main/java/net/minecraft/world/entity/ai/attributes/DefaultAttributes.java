// Plain stand-in of net.minecraft.world.entity.ai.attributes.DefaultAttributes, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Each living entity type's attributes, as the attribute-creation event put them. */
public final class DefaultAttributes {
    private DefaultAttributes() {}

    /** Filled by Forge's EntityAttributeCreationEvent. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** A living entity's own attributes when its type has none: health, speed, follow range, attack. */
    public static final AttributeSupplier LIVING = AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_)
            .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22277_).m_22266_(Attributes.f_22281_).m_22265_();

    /**
     * Falls back to LIVING; the game's returns null for unknown types.
     */
    public static AttributeSupplier supplier(EntityType<?> type) { return SUPPLIERS.getOrDefault(type, LIVING); }
}
