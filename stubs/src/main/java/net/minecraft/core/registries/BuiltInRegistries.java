// Plain stand-in of net.minecraft.core.registries.BuiltInRegistries, written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

/** The game's registries; Forge's ForgeRegistries are views of these same objects. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /**
     * Unlike the game, no root registry of registries holds these, so none can be looked up by key
     * through one.
     */
    public static final MappedRegistry<Block> f_256975_ = new MappedRegistry<>(Registries.f_256747_, new ResourceLocation("minecraft", "air"));
    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.f_256913_, new ResourceLocation("minecraft", "air"));
    public static final MappedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>(key("entity_type"));
    public static final MappedRegistry<Enchantment> f_256876_ = new MappedRegistry<>(key("enchantment"));
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(key("block_entity_type"));
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = new MappedRegistry<>(key("recipe_serializer"));
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = new MappedRegistry<>(key("recipe_type"));
    public static final MappedRegistry<Feature<?>> FEATURE = new MappedRegistry<>(key("worldgen/feature"));
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(key("particle_type"));
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(key("sound_event"));
    public static final MappedRegistry<MobEffect> MOB_EFFECT = new MappedRegistry<>(key("mob_effect"));
    public static final MappedRegistry<net.minecraft.world.inventory.MenuType<?>> MENU = new MappedRegistry<>(key("menu"));

    /** Data-driven in the game; here a static registry that the data pack's damage_type files fill. */
    public static final MappedRegistry<net.minecraft.world.damagesource.DamageType> DAMAGE_TYPE = new MappedRegistry<>(Registries.f_268580_);

    /** The registry with this key. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (MappedRegistry<?> r : java.util.List.<MappedRegistry<?>>of(f_256975_, f_257033_, f_256780_, f_256876_, BLOCK_ENTITY_TYPE,
                RECIPE_SERIALIZER, RECIPE_TYPE, FEATURE, PARTICLE_TYPE, SOUND_EVENT, MOB_EFFECT, DAMAGE_TYPE)) {
            if (r.m_123023_() == key) return (MappedRegistry<T>) r;
        }
        throw new IllegalStateException("Missing registry: " + key);
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }
}
