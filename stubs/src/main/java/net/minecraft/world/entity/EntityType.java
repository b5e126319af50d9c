// Plain stand-in of net.minecraft.world.entity.EntityType, written from the mod's calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.animal.Cow> f_20557_ = BuiltInRegistries.f_256780_.register(
            new net.minecraft.resources.ResourceLocation("minecraft", "cow"),
            new EntityType<>(net.minecraft.world.entity.animal.Cow::new, MobCategory.CREATURE, 0.9F, 1.4F, false));
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = BuiltInRegistries.f_256780_.register(
            new net.minecraft.resources.ResourceLocation("minecraft", "zombie"),
            new EntityType<>(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, false));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    @Nullable
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public MobCategory m_20674_() { return category; }

    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    public boolean m_20672_() { return fireImmune; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256780_.m_7981_(this)); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }

        public Builder<T> m_20719_() { fireImmune = true; return this; }

        /**
         * The range is dropped here, and the next method drops the interval likewise, unlike
         * vanilla's builder, which keeps both for the type.
         */
        public Builder<T> m_20702_(int range) { return this; }

        public Builder<T> m_20717_(int interval) { return this; }

        /** Forge: how far away clients track it; the stand-in's players track everything in their view. */
        public Builder<T> setTrackingRange(int range) { return this; }

        /** Forge: how often its position is sent; the stand-in's client reads the server's entity. */
        public Builder<T> setUpdateInterval(int interval) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, fireImmune); }
    }
}
