/*
 * Registers nine entity types under "exthaum": seven taint mobs in the MONSTER category and two
 * projectiles in MISC, each built lazily from its constructor. register attaches the deferred
 * register to the mod bus and subscribes onCreateAttributes, which gives each of the seven
 * monsters the attribute set built from its own class's createAttributes. The two projectiles are
 * left out of that event; instead they get an update interval of 1. The listener calls get on each
 * RegistryObject, which relies on the entity registry being filled before the attribute event
 * fires.
 */
package com.prirevo.exthaum.registry;

import com.prirevo.exthaum.entity.EldritchOrbEntity;
import com.prirevo.exthaum.entity.FocusBoltEntity;
import com.prirevo.exthaum.entity.TaintCrawlerEntity;
import com.prirevo.exthaum.entity.TaintSeedEntity;
import com.prirevo.exthaum.entity.TaintSeedPrimeEntity;
import com.prirevo.exthaum.entity.TaintSwarmEntity;
import com.prirevo.exthaum.entity.TaintacleEntity;
import com.prirevo.exthaum.entity.TaintacleGiantEntity;
import com.prirevo.exthaum.entity.TaintacleSmallEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity type registry. Each mob gets its attribute default through the
 * {@link EntityAttributeCreationEvent} listener below.
 */
public final class ThaumEntities {

    private ThaumEntities() {}

    /**
     * One register holds all nine types; count reads its entries, so it returns 9.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "exthaum");

    /**
     * Each type passes its registry path again to the last builder call; the two strings match for
     * every type, and both should change together.
     */
    public static final RegistryObject<EntityType<TaintSeedEntity>> TAINT_SEED = ENTITIES.register(
            "thaum_taint_seed",
            () -> EntityType.Builder.m_20704_(TaintSeedEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.5f, 1.25f)
                    .setTrackingRange(64)
                    .m_20712_("thaum_taint_seed"));

    /**
     * A tracking range of 64 is shared by every type except the giant taintacle, which uses 80.
     */
    public static final RegistryObject<EntityType<TaintacleEntity>> TAINTACLE = ENTITIES.register(
            "thaum_taintacle",
            () -> EntityType.Builder.m_20704_(TaintacleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 3.0f)
                    .setTrackingRange(64)
                    .m_20712_("thaum_taintacle"));

    public static final RegistryObject<EntityType<TaintacleSmallEntity>> TAINTACLE_SMALL = ENTITIES.register(
            "thaum_taintacle_small",
            () -> EntityType.Builder.m_20704_(TaintacleSmallEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.22f, 1.0f)
                    .setTrackingRange(64)
                    .m_20712_("thaum_taintacle_small"));

    public static final RegistryObject<EntityType<TaintSwarmEntity>> TAINT_SWARM = ENTITIES.register(
            "thaum_taint_swarm",
            () -> EntityType.Builder.m_20704_(TaintSwarmEntity::new, MobCategory.MONSTER)
                    .m_20699_(2.0f, 2.0f)
                    .setTrackingRange(64)
                    .m_20712_("thaum_taint_swarm"));

    /**
     * The prime seed and the swarm are given the same pair of values, 2.0f and 2.0f.
     */
    public static final RegistryObject<EntityType<TaintSeedPrimeEntity>> TAINT_SEED_PRIME =
            ENTITIES.register(
                    "thaum_taint_seed_prime",
                    () -> EntityType.Builder.m_20704_(TaintSeedPrimeEntity::new, MobCategory.MONSTER)
                            .m_20699_(2.0f, 2.0f)
                            .setTrackingRange(64)
                            .m_20712_("thaum_taint_seed_prime"));

    /**
     * The crawler takes the smallest values of the monster types, 0.5f and 0.4f.
     */
    public static final RegistryObject<EntityType<TaintCrawlerEntity>> TAINT_CRAWLER =
            ENTITIES.register(
                    "thaum_taint_crawler",
                    () -> EntityType.Builder.m_20704_(TaintCrawlerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.5f, 0.4f)
                            .setTrackingRange(64)
                            .m_20712_("thaum_taint_crawler"));

    /** The giant taintacle — 1.1 × 6 blocks. */
    public static final RegistryObject<EntityType<TaintacleGiantEntity>> TAINTACLE_GIANT =
            ENTITIES.register(
                    "thaum_taintacle_giant",
                    () -> EntityType.Builder.m_20704_(TaintacleGiantEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.1f, 6.0f)
                            .setTrackingRange(80)  // wider than the other mobs
                            .m_20712_("thaum_taintacle_giant"));

    /**
     * The eldritch orb. A projectile-ish entity, so {@link MobCategory#MISC}; small hitbox.
     */
    public static final RegistryObject<EntityType<EldritchOrbEntity>> ELDRITCH_ORB =
            ENTITIES.register(
                    "thaum_eldritch_orb",
                    () -> EntityType.Builder.<EldritchOrbEntity>m_20704_(EldritchOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)   // every-tick tracking
                            .m_20712_("thaum_eldritch_orb"));

    /**
     * The focus bolt projectile. Tiny; {@link MobCategory#MISC}, updated every tick.
     */
    public static final RegistryObject<EntityType<FocusBoltEntity>> FOCUS_BOLT =
            ENTITIES.register(
                    "thaum_focus_bolt",
                    () -> EntityType.Builder.<FocusBoltEntity>m_20704_(FocusBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.15f, 0.15f)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20712_("thaum_focus_bolt"));

    /**
     * The register and the attribute listener go on the same bus; EntityAttributeCreationEvent is
     * posted on the mod bus, so passing the game event bus would leave the monsters without
     * defaults.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
        // Forge expects every living entity type to have default attributes, so the seven monster
        // types depend on this listener.
        modBus.addListener(ThaumEntities::onCreateAttributes);
    }

    /**
     * Counts registered entity types, both monsters and projectiles.
     */
    public static int count() {
        return ENTITIES.getEntries().size();
    }

    /**
     * Each put pairs a type with the built result of its class's attribute builder; the order of
     * the puts does not matter, and a new living mob needs its own line here.
     */
    private static void onCreateAttributes(EntityAttributeCreationEvent event) {
        // get works here because the entity registry is populated before this event is posted.
        event.put(TAINT_SEED.get(), TaintSeedEntity.createAttributes().m_22265_());
        event.put(TAINTACLE.get(), TaintacleEntity.createAttributes().m_22265_());
        event.put(TAINTACLE_SMALL.get(), TaintacleSmallEntity.createAttributes().m_22265_());
        event.put(TAINT_SWARM.get(), TaintSwarmEntity.createAttributes().m_22265_());
        event.put(TAINT_CRAWLER.get(), TaintCrawlerEntity.createAttributes().m_22265_());
        event.put(TAINT_SEED_PRIME.get(), TaintSeedPrimeEntity.createAttributes().m_22265_());
        // The giant taintacle takes its attributes from its own class, exactly like the smaller
        // mobs; its larger size and wider tracking range play no part here.
        event.put(TAINTACLE_GIANT.get(), TaintacleGiantEntity.createAttributes().m_22265_());
        // The eldritch orb and the focus bolt get no attribute default.
    }
}
