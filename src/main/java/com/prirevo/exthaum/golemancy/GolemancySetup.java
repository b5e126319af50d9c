package com.prirevo.exthaum.golemancy;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.golemancy.seals.SealBreaker;
import com.prirevo.exthaum.golemancy.seals.SealBreakerAdvanced;
import com.prirevo.exthaum.golemancy.seals.SealButcher;
import com.prirevo.exthaum.golemancy.seals.SealFill;
import com.prirevo.exthaum.golemancy.seals.SealFillAdvanced;
import com.prirevo.exthaum.golemancy.seals.SealGuard;
import com.prirevo.exthaum.golemancy.seals.SealGuardAdvanced;
import com.prirevo.exthaum.golemancy.seals.SealHarvest;
import com.prirevo.exthaum.golemancy.seals.SealLumber;
import com.prirevo.exthaum.golemancy.seals.SealPickup;
import com.prirevo.exthaum.golemancy.seals.SealPickupAdvanced;
import com.prirevo.exthaum.golemancy.seals.SealRegistry;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Bootstrap registrar for the golemancy / golems subsystem.
 *
 * <p>The item / block / entity registration lives on {@link GolemancyRegistry}.
 * This class adds on top of it:
 *
 * <ul>
 *   <li><b>Seal factories</b> — every seal type is wired into {@link SealRegistry}.</li>
 *   <li><b>Golem data tables</b> — {@link GolemTrait}, {@link GolemMaterial},
 *       {@link GolemHead}, {@link GolemArm}, {@link GolemLeg}, {@link GolemAddon}.
 *       Their counts are logged at registration.</li>
 *   <li><b>Entity attribute wiring</b> — registers
 *       {@link EntityThaumcraftGolem#createAttributes()} for the golem entity
 *       through the mod-bus attribute creation event.</li>
 * </ul>
 */
public final class GolemancySetup {

	private GolemancySetup() {
	}

	/**
	 * Plain static flag with no synchronisation; read from the tick handler to gate all golem
	 * ticking.
	 */
	private static boolean registered;

	/** True once {@link #register(IEventBus)} has completed. */
	public static boolean registered() {
		return registered;
	}

	/**
	 * One-shot registrar. Calling repeatedly is a no-op.
	 *
	 * <p>Bails out before registering anything unless {@link ThaumSetup#armed()}
	 * is true.
	 */
	public static void register(IEventBus modBus) {
		// Returning here keeps listeners and DeferredRegisters from being attached twice to the
		// same bus.
		if (registered) {
			return;
		}
		// Returning without setting the flag leaves a later call free to register once ThaumSetup
		// is armed.
		if (!ThaumSetup.armed()) {
			// Wait for ThaumSetup to be armed before lighting up the golem subsystem.
			return;
		}
		// The entity type must be on the registers before the attribute listener is added, since
		// that listener calls GOLEM.get().
		GolemancyRegistry.register(modBus);
		registerSeals();
		modBus.addListener(GolemancySetup::onCreateAttributes);
		// Set only after every step above has run, so registered() never reports a half-finished
		// setup.
		registered = true;
		ThaumMod.LOGGER.info(
			"[THAUM/GOLEMANCY] registered — {} block(s), {} item(s), {} entity type(s); data: {} traits, parts {}/{}/{}/{}/{} (mat/head/arm/leg/addon)",
			GolemancyRegistry.blockCount(),
			GolemancyRegistry.itemCount(),
			GolemancyRegistry.entityCount(),
			GolemTrait.values().length,
			GolemMaterial.count(),
			GolemHead.TABLE.count(), GolemArm.TABLE.count(), GolemLeg.TABLE.count(), GolemAddon.TABLE.count()
		);
	}

	/**
	 * Wire every seal factory into {@link SealRegistry}.
	 */
	private static void registerSeals() {
		// The keys here are the names SealRegistry resolves seals by; renaming one changes which
		// factory that name builds.
		SealRegistry.register("guard",            SealGuard::new);
		SealRegistry.register("guard_advanced",   SealGuardAdvanced::new);
		SealRegistry.register("butcher",          SealButcher::new);
		SealRegistry.register("lumber",           SealLumber::new);
		SealRegistry.register("harvest",          SealHarvest::new);
		SealRegistry.register("pickup",           SealPickup::new);
		SealRegistry.register("pickup_advanced",  SealPickupAdvanced::new);
		SealRegistry.register("breaker",          SealBreaker::new);
		SealRegistry.register("breaker_advanced", SealBreakerAdvanced::new);
		SealRegistry.register("fill",             SealFill::new);
		SealRegistry.register("fill_advanced",    SealFillAdvanced::new);
	}

	private static void onCreateAttributes(EntityAttributeCreationEvent event) {
		event.put(GolemancyRegistry.GOLEM.get(), EntityThaumcraftGolem.createAttributes().m_22265_());
	}
}
