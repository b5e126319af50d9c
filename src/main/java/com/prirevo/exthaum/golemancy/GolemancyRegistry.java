package com.prirevo.exthaum.golemancy;

import com.prirevo.exthaum.golemancy.seals.ItemSealPlacer;
import com.prirevo.exthaum.golemancy.seals.SealKeys;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred-register helper for the golemancy system's blocks, items, and
 * entity types. Two-phase:
 *
 * <ul>
 *   <li>{@link #register(IEventBus)} attaches the {@link DeferredRegister}s to
 *       the mod event bus so the entries materialise later.</li>
 *   <li>The {@link RegistryObject} references hand back the constructed values
 *       once the entries have been registered.</li>
 * </ul>
 */
public final class GolemancyRegistry {

	private GolemancyRegistry() {
	}

	public static final DeferredRegister<Block> BLOCKS =
			DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

	public static final DeferredRegister<Item> ITEMS =
			DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");

	public static final DeferredRegister<EntityType<?>> ENTITIES =
			DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "exthaum");

	/** The golem placer item. */
	public static final RegistryObject<Item> GOLEM_PLACER = ITEMS.register("golem",
		() -> new ItemGolemPlacer(new Item.Properties()));

	/** The blank seal placer item. */
	public static final RegistryObject<Item> SEAL_BLANK = ITEMS.register("seal_blank",
		() -> new ItemSealPlacer(new Item.Properties(), null));

	/** One placer item per seal key in {@link SealKeys#ALL}. */
	public static final Map<String, RegistryObject<Item>> SEAL_ITEMS = registerSealItems();

	/**
	 * A LinkedHashMap keeps SealKeys.ALL order, so item registration order matches the key list;
	 * the returned map is read-only.
	 */
	private static Map<String, RegistryObject<Item>> registerSealItems() {
		Map<String, RegistryObject<Item>> out = new LinkedHashMap<>();
		for (String key : SealKeys.ALL) {
			// Each lambda captures its own loop key, so every placer is built with the seal key it
			// was registered under.
			out.put(key, ITEMS.register(SealKeys.itemName(key),
				() -> new ItemSealPlacer(new Item.Properties(), key)));
		}
		return Collections.unmodifiableMap(out);
	}

	/** The golem entity type. */
	public static final RegistryObject<EntityType<EntityThaumcraftGolem>> GOLEM = ENTITIES.register("golem",
		() -> EntityType.Builder.<EntityThaumcraftGolem>m_20704_(EntityThaumcraftGolem::new, MobCategory.MISC)
				.m_20699_(0.4f, 0.9f)
				.m_20702_(4)
				.m_20717_(3)
				.m_20712_("golem")
	);

	/**
	 * Attach all DeferredRegisters to the mod bus.
	 */
	public static void register(IEventBus modBus) {
		// These only attach the registers; entries become real when the mod bus fires
		// registration, so RegistryObject.get() before then is invalid.
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		ENTITIES.register(modBus);
	}

	/** Tallies of entries registered so far. Used in the registration log line. */
	public static int blockCount()  { return BLOCKS.getEntries().size(); }
	/**
	 * Counts are of registered suppliers, known as soon as the static fields have run, not of
	 * constructed objects.
	 */
	public static int itemCount()   { return ITEMS.getEntries().size(); }
	public static int entityCount() { return ENTITIES.getEntries().size(); }
}
