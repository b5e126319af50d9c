package com.prirevo.exthaum.start;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the start chain's content and event hooks: the two Thaumonomicon items, the
 * salis mundus recipe serializer, the dust triggers (at common setup), the pickup hook that
 * completes {@link #KEY_THAUMONOMICON}, and a small tick-delayed task queue.
 */
public final class StartContent {

    private StartContent() {}

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");
    /** The crafting recipe serializers. */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "exthaum");

    public static final RegistryObject<Item> THAUMONOMICON =
            ITEMS.register("thaumonomicon", () -> new ThaumonomiconItem(false));
    /** The cheat copy: right-clicking grants every research entry when the config allows it. */
    public static final RegistryObject<Item> THAUMONOMICON_CHEAT =
            ITEMS.register("thaumonomicon_cheat", () -> new ThaumonomiconItem(true));

    /** Serializer for the salis mundus crafting recipe, registry name {@code exthaum:salis_mundus}. */
    public static final RegistryObject<RecipeSerializer<SalisMundusRecipe>> SALIS_MUNDUS_RECIPE =
            RECIPE_SERIALIZERS.register("salis_mundus",
                    () -> new SimpleCraftingRecipeSerializer<>(SalisMundusRecipe::new));

    /** Research key completed when a player picks up a Thaumonomicon. */
    public static final String KEY_THAUMONOMICON = "!gotthaumonomicon";

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        RECIPE_SERIALIZERS.register(modBus);
        // Common setup runs in parallel across mods, so the triggers are registered through
        // enqueueWork, which runs them on the main thread once setup is done.
        modBus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(DustTriggers::registerAll));
        // Registering the class rather than an instance means only its static @SubscribeEvent
        // methods, onPickup and onServerTick, are subscribed.
        MinecraftForge.EVENT_BUS.register(StartContent.class);
        ThaumMod.LOGGER.info("[THAUM/START] start chain queued: thaumonomicon x2, salis_mundus recipe, dust triggers at common setup");
    }

    // -- the pickup: the prologue -----------------------------------------

    /**
     * Pick up the Thaumonomicon → {@code !gotthaumonomicon}.
     */
    @SubscribeEvent
    public static void onPickup(EntityItemPickupEvent event) {
        // Client-side pickups and non-player entities are ignored; research is written only for a
        // server player.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The switch is not armed: no pickup side effect at all.
        if (!ThaumSetup.armed()) {
            return;
        }
        // Both the plain and the cheat copy match here, so either one completes the key.
        if (!(event.getItem().m_32055_().m_41720_() instanceof ThaumonomiconItem)) {
            return;
        }
        // Checking first keeps a repeated pickup from calling completeByKey again and logging
        // again.
        if (PlayerKnowledge.of(player).isComplete(KEY_THAUMONOMICON)) {
            return; // already known
        }
        // The log line is written only when completeByKey reports a change.
        if (ResearchManager.completeByKey(player, KEY_THAUMONOMICON)) {
            ThaumMod.LOGGER.info("[THAUM/START] {} picked up the Thaumonomicon -> {}",
                    player.m_36316_().getName(), KEY_THAUMONOMICON);
        }
    }

    // -- schedule --------------------------------------------------------

    private record Later(ServerLevel level, long at, Runnable run) {}

    /**
     * Every access is guarded by synchronizing on the list itself, so later may be called from any
     * thread.
     */
    private static final List<Later> QUEUE = new ArrayList<>();

    /**
     * Runs {@code run} at the end of the first server tick on which the level's game time has
     * advanced by {@code ticks}.
     */
    public static void later(ServerLevel level, int ticks, Runnable run) {
        synchronized (QUEUE) {
            // The due time is absolute game time, so a level whose clock stops (for example,
            // unloaded) never fires its tasks. With time 1000 and ticks 20, the task fires at the
            // first END tick where time is at least 1020; a zero or negative delay fires on the
            // next END tick.
            QUEUE.add(new Later(level, level.m_46467_() + ticks, run));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs tasks, so each task runs once per server tick at most.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Due tasks are moved out under the lock and run after it is released, so a task may call
        // later without deadlock or concurrent modification; a task it schedules is not run until
        // a later tick.
        List<Later> due = new ArrayList<>();
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) {
                return;
            }
            Iterator<Later> it = QUEUE.iterator();
            while (it.hasNext()) {
                Later l = it.next();
                if (l.level().m_46467_() >= l.at()) {
                    due.add(l);
                    it.remove();
                }
            }
        }
        for (Later l : due) {
            // One failing task is logged and the rest of the batch still runs.
            try {
                l.run().run();
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/START] delayed swap failed", ex);
            }
        }
    }
}
