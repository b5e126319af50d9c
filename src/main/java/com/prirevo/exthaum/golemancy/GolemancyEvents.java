package com.prirevo.exthaum.golemancy;

import com.prirevo.exthaum.golemancy.seals.SealEntity;
import com.prirevo.exthaum.golemancy.seals.SealsLevelData;
import com.prirevo.exthaum.golemancy.seals.TaskStore;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus side of the golemancy port. Drives {@link SealEntity} ticks and
 * the {@link TaskStore} sweep at the end of each server-level tick. Mod-bus
 * registration (blocks/items/entities) lives in {@link GolemancySetup}.
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GolemancyEvents {

	private GolemancyEvents() {
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		// LevelTickEvent fires once per level per phase. We care about the end
		// of each server-level tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		// Level ticks can arrive before the mod-bus registration ran or when it bailed out, so
		// nothing is ticked until the seal factories and golem type exist.
		if (!GolemancySetup.registered()) {
			return;
		}
		if (!(event.level instanceof ServerLevel level)) {
			return;
		}
		SealsLevelData seals = SealsLevelData.get(level);
		// Cheap fast-path: skip the iteration when neither store has work.
		if (seals.size() == 0 && TaskStore.count(level) == 0) {
			return;
		}
		// Iterate a snapshot of the seal list.
		List<SealEntity> snapshot = seals.all();
		// A seal entity whose seal is null is skipped rather than ticked.
		for (SealEntity se : snapshot) {
			if (se.getSeal() == null) continue;
			se.tickSealEntity(level);
		}
		// The task sweep runs after every seal has ticked, so tasks raised this tick are already
		// in the store.
		TaskStore.tick(level, seals);
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		// The task store is cleared once the server stops, so tasks from one server do not carry
		// into the next.
		TaskStore.clearAll();
	}
}
