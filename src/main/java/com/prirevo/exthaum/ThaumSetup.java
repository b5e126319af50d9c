/*
 * Decides once, from the mod constructor, whether the conversion is armed. Four deferred registers
 * are always wired. When armed, it checks the aspect table and stops startup on any fault, then
 * wires the remaining subsystems onto the mod bus and the Forge bus. The armed flag is set before
 * those subsystem setups run, so setups that read armed(), such as AlchemySetup, see the final
 * decision.
 */
package com.prirevo.exthaum;

import com.prirevo.exthaum.alchemy.AlchemySetup;
import com.prirevo.exthaum.api.crafting.ArcaneRecipes;
import com.prirevo.exthaum.artifice.ArtificeSetup;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraSetup;
import com.prirevo.exthaum.client.ThaumClientRenderers;
import com.prirevo.exthaum.crafting.ThaumCraftingSetup;
import com.prirevo.exthaum.data.AspectData;
import com.prirevo.exthaum.golemancy.GolemancySetup;
import com.prirevo.exthaum.infusion.InfusionSetup;
import com.prirevo.exthaum.infusion.content.InfusionContentRegistry;
import com.prirevo.exthaum.item.ThaumItems;
import com.prirevo.exthaum.material.AmberSetup;
import com.prirevo.exthaum.material.MechanismItems;
import com.prirevo.exthaum.ore.OreSetup;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.research.ResearchSetup;
import com.prirevo.exthaum.rift.RiftSetup;
import com.prirevo.exthaum.sound.ThaumSoundSetup;
import com.prirevo.exthaum.source.ChaosSetup;
import com.prirevo.exthaum.taint.TaintBlocksSetup;
import com.prirevo.exthaum.taint.TaintConfig;
import com.prirevo.exthaum.taint.TaintSeedRegistry;
import com.prirevo.exthaum.warp.WarpSetup;
import com.prirevo.exthaum.worldgen.ThaumFeatures;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Arms (or refuses to arm) the Thaumcraft 1.20.1 Reborn conversion.
 *
 * <p>Resolution order is
 * <ol>
 *   <li>explicit system property {@code -Dexthaum=off|false} → disabled;</li>
 *   <li>explicit {@code -Dexthaum=on|true} → armed;</li>
 *   <li>otherwise {@link ThaumMod#GATED} decides, and a gated build is still
 *       armed by the flag file {@code exthaum.on} in the config dir.</li>
 * </ol>
 * Only the item, feature, arcane recipe and infusion content registers are
 * wired while disarmed.
 */
public final class ThaumSetup {

    public static final String SYSPROP   = "exthaum";
    public static final String FLAG_FILE = "exthaum.on";

    /** Asserted by {@link #validateAspects}. */
    public static final int EXPECTED_ASPECTS = 37;

    /**
     * Both fields are written only by register(); armed() and source() expose them read-only to
     * the other setups and to the log.
     */
    private static boolean armed;
    private static String source = "not armed";

    private ThaumSetup() {}

    public static boolean armed() { return armed; }

    /** Human-readable reason the conversion armed (or "not armed"). */
    public static String source() { return source; }

    public static void register() {
        // These deferred registers are wired regardless of gating.
        ThaumItems.register(FMLJavaModLoadingContext.get().getModEventBus());
        ThaumFeatures.register(FMLJavaModLoadingContext.get().getModEventBus());
        ArcaneRecipes.register(FMLJavaModLoadingContext.get().getModEventBus());
        InfusionContentRegistry.register(FMLJavaModLoadingContext.get().getModEventBus());

        // The starting value comes from GATED: with GATED false, armed starts true, and only an
        // explicit off property can disarm it.
        armed = !ThaumMod.GATED;
        source = "ungated build (ThaumMod.GATED = false)";

        // Matching ignores case, so "OFF" or "True" count. Any other value, such as "maybe", is
        // treated like an absent property and falls through to the GATED default.
        String prop = System.getProperty(SYSPROP);
        if (prop != null
                && (prop.equalsIgnoreCase("off") || prop.equalsIgnoreCase("false"))) {
            armed = false;
            source = "-D" + SYSPROP + "=" + prop + " (explicit off)";
        } else if (prop != null
                && (prop.equalsIgnoreCase("on") || prop.equalsIgnoreCase("true"))) {
            armed = true;
            source = "-D" + SYSPROP + "=" + prop;
        } else if (!armed) {
            Path flag = FMLPaths.CONFIGDIR.get().resolve(FLAG_FILE);
            if (Files.exists(flag)) {
                armed = true;
                source = "flag file " + flag;
            }
        }

        // A disarmed run ends here, after the four always-on registers; validation and every
        // subsystem below are skipped.
        if (!armed) return;

        // --- armed: wire everything --------------------------------------
        String fault = validateAspects();
        // An invalid table aborts mod construction rather than letting subsystems run on
        // inconsistent aspect data.
        if (fault != null) {
            throw new IllegalStateException("[THAUM] aspect table is invalid: " + fault);
        }

        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ThaumEntities.register(modBus);
        // Client-only wiring — loaded by reference only on the client dist.
DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> ThaumClientRenderers.register(modBus));
        // A fresh TaintConfig listener is added on each data reload through onAddReloadListeners.
        MinecraftForge.EVENT_BUS.addListener(ThaumSetup::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(TaintSeedRegistry::onLevelUnload);
        WarpSetup.register();
        AuraSetup.register();
        AspectData.register();
        InfusionSetup.register(modBus);
        ThaumCraftingSetup.register(modBus);
        RiftSetup.register(modBus);
        ChaosSetup.register(modBus);
        TaintBlocksSetup.register(modBus);
        AlchemySetup.register(modBus);
        ThaumSoundSetup.register(modBus);
        ResearchSetup.register();
        ArtificeSetup.register(modBus);
        AmberSetup.register(modBus);
        MechanismItems.register(modBus);
        GolemancySetup.register(modBus);
        OreSetup.register(modBus);

        // Aspects.count() here is already known to equal EXPECTED_ASPECTS, because validation
        // passed above.
        ThaumMod.LOGGER.info("[THAUM] armed by {} — {} aspects validated ({} primal), {} entities registered",
                source, Aspects.count(), primalCount(), ThaumEntities.count());
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new TaintConfig());
    }

    /**
     * Counts the aspects flagged primal by scanning all entries; it is used only for the armed log
     * line.
     */
    private static int primalCount() {
        int n = 0;
        for (var a : Aspects.all().values()) if (a.isPrimal()) n++;
        return n;
    }

    /**
     * Table sanity: exactly {@link #EXPECTED_ASPECTS} entries, declaration
     * order is a valid construction order, and no two compounds share the
     * same pair of components. Returns null when valid.
     */
    public static String validateAspects() {
        // The count is checked first: with 36 entries it returns "expected 37 aspects, found 36"
        // and does no further checks.
        if (Aspects.count() != EXPECTED_ASPECTS) {
            return "expected " + EXPECTED_ASPECTS + " aspects, found " + Aspects.count();
        }
        // seenRecipes maps a normalized component pair to the compound that first claimed it;
        // defined holds every tag already accepted in iteration order.
        Map<String, String> seenRecipes = new HashMap<>();
        Map<String, Boolean> defined = new HashMap<>();
        // The dependency check treats the iteration order of Aspects.all() as declaration order. A
        // compound passes only if both of its components appeared earlier in that order.
        for (var e : Aspects.all().entrySet()) {
            Aspect a = e.getValue();
            // Primal aspects have no components to check and become available at once to later
            // compounds.
            if (a.isPrimal()) { defined.put(a.tag(), Boolean.TRUE); continue; }
            Aspect ca = a.componentA(), cb = a.componentB();
            if (ca == null || cb == null) {
                return a.tag() + " is compound but has a null component";
            }
            if (!defined.containsKey(ca.tag()) || !defined.containsKey(cb.tag())) {
                return a.tag() + " references " + ca.tag() + "+" + cb.tag()
                        + " before they are declared (declaration order must be dependency order)";
            }
            // This normalizes the pair so that components "y","x" and "x","y" both give the key
            // "x+y". Equal tags compare as 0 and give "x+x".
            String lo = ca.tag().compareTo(cb.tag()) <= 0 ? ca.tag() : cb.tag();
            String hi = ca.tag().compareTo(cb.tag()) <= 0 ? cb.tag() : ca.tag();
            String key = lo + "+" + hi;
            // put returns the previous claimant, so a non-null result means two compounds share
            // the same component pair.
            String owner = seenRecipes.put(key, a.tag());
            if (owner != null) {
                return "duplicate recipe " + key + " claimed by both " + owner + " and " + a.tag();
            }
            // A compound becomes usable as a component only after passing its own checks.
            defined.put(a.tag(), Boolean.TRUE);
        }
        // A null return is the success signal that register() tests for.
        return null;
    }
}
