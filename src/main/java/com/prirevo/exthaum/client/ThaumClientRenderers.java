/*
 * Wires the mod's client-side drawing into Forge. register is called once with the mod event bus;
 * it installs a research-cache disconnect hook and adds three listeners. The bus later fires the
 * layer-definition event, which registers geometry for the infusion matrix and both taint chain
 * endings. It then fires the renderer event, whose factories bake those layers through the same
 * ModelLayerLocation keys. Client setup binds the arcane workbench menu type to its screen. The
 * segment count and seed flag given to a chain layer must equal those given to every renderer that
 * uses it.
 */
package com.prirevo.exthaum.client;

import com.prirevo.exthaum.client.crafting.ArcaneWorkbenchScreen;
import com.prirevo.exthaum.crafting.ThaumCraftingRegistry;
import com.prirevo.exthaum.golemancy.GolemancyRegistry;
import com.prirevo.exthaum.infusion.InfusionRegistry;
import com.prirevo.exthaum.infusion.content.InfusionContentRegistry;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.rift.RiftEntities;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Registers the client entity/block entity renderers, model layers and the workbench screen. */
public final class ThaumClientRenderers {

    private ThaumClientRenderers() {}

    public static void register(IEventBus modBus) {
        // Wipe the research cache whenever we leave a server so a different
        // world / server doesn't inherit the previous one's unlocks.
        ResearchClientCache.installDisconnectHook();
        modBus.addListener(ThaumClientRenderers::onRegisterRenderers);
        modBus.addListener(ThaumClientRenderers::onRegisterLayers);
        modBus.addListener(ThaumClientRenderers::onClientSetup);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the screen binding to the main thread, because Forge may fire setup
        // events on parallel worker threads.
        event.enqueueWork(() ->
                MenuScreens.m_96206_(ThaumCraftingRegistry.ARCANE_WORKBENCH_MENU.get(),
                        (menu, inventory, title) -> new ArcaneWorkbenchScreen(menu, inventory, title)));
    }

    private static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Both matrix layers come from the same builder, differing only in the argument it
        // receives.
        event.registerLayerDefinition(InfusionMatrixRenderer.LAYER,
                () -> InfusionMatrixRenderer.createLayer(0));
        event.registerLayerDefinition(InfusionMatrixRenderer.LAYER_GLOW,
                () -> InfusionMatrixRenderer.createLayer(32));
        // With 10 parts the model holds a base plus nine segments, seg0 to seg8. The seed layer
        // turns seg6 to seg8 into 4-pixel cubes and has no head or orb.
        event.registerLayerDefinition(TACLE_LAYER, () -> TaintChainModel.createLayer(10, false));
        event.registerLayerDefinition(SEED_LAYER, () -> TaintChainModel.createLayer(10, true));
    }

    /**
     * These static fields are declared below the listeners but are still initialised when the
     * class loads, before any event can reach them.
     */
    private static final ModelLayerLocation TACLE_LAYER =
            new ModelLayerLocation(new ResourceLocation("exthaum", "thaum_taintacle"), "main");
    private static final ModelLayerLocation SEED_LAYER =
            new ModelLayerLocation(new ResourceLocation("exthaum", "thaum_taint_seed"), "main");
    private static final ResourceLocation TEX_TACLE =
            new ResourceLocation("exthaum", "textures/entity/taintacle.png");
    private static final ResourceLocation TEX_ELDRITCH =
            new ResourceLocation("exthaum", "textures/entity/eldritch_taintacle.png");
    private static final ResourceLocation TEX_SEED =
            new ResourceLocation("exthaum", "textures/entity/taintseed.png");

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Taint chain entities share one model per ending, varied by texture, shadow and scale.
        event.registerEntityRenderer(ThaumEntities.TAINT_SEED.get(),
                ctx -> new TaintChainRenderer<>(ctx, SEED_LAYER, 10, true, TEX_SEED, 0.4f, 1f));
        // Prime seeds reuse the seed layer and texture, drawn 1.6 times as large with a wider
        // shadow.
        event.registerEntityRenderer(ThaumEntities.TAINT_SEED_PRIME.get(),
                ctx -> new TaintChainRenderer<>(ctx, SEED_LAYER, 10, true, TEX_SEED, 0.6f, 1.6f));
        event.registerEntityRenderer(ThaumEntities.TAINTACLE.get(),
                ctx -> new TaintChainRenderer<>(ctx, TACLE_LAYER, 10, false, TEX_TACLE, 0.5f, 1f));
        // The small and giant taintacles differ from the normal one only in shadow and scale (0.35
        // and 2), plus the eldritch texture for the giant.
        event.registerEntityRenderer(ThaumEntities.TAINTACLE_SMALL.get(),
                ctx -> new TaintChainRenderer<>(ctx, TACLE_LAYER, 10, false, TEX_TACLE, 0.2f, 0.35f));
        event.registerEntityRenderer(ThaumEntities.TAINTACLE_GIANT.get(),
                ctx -> new TaintChainRenderer<>(ctx, TACLE_LAYER, 10, false, TEX_ELDRITCH, 1f, 2f));
        event.registerEntityRenderer(ThaumEntities.TAINT_CRAWLER.get(), TaintCrawlerRenderer::new);
        // The swarm and the focus bolt get a renderer that draws no model.
        event.registerEntityRenderer(ThaumEntities.TAINT_SWARM.get(), NoopRenderer::new);
        event.registerEntityRenderer(ThaumEntities.FOCUS_BOLT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ThaumEntities.ELDRITCH_ORB.get(), EldritchOrbRenderer::new);
        event.registerEntityRenderer(RiftEntities.FLUX_RIFT.get(),
                FluxRiftRenderer::new);
        // No model loader exists for the golem's part models, so it draws nothing, as the swarm.
        event.registerEntityRenderer(GolemancyRegistry.GOLEM.get(), NoopRenderer::new);
        // The collector's following item is drawn as any dropped item.
        event.registerEntityRenderer(InfusionContentRegistry.FOLLOWING_ITEM.get(), ItemEntityRenderer::new);
        event.registerBlockEntityRenderer(InfusionRegistry.MATRIX_BE.get(), InfusionMatrixRenderer::new);
    }
}
