package com.prirevo.exthaum.taint;

import com.prirevo.exthaum.effect.FluxTaintEffect;
import com.prirevo.exthaum.entity.TaintEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The taint blocks and their items: the fibre and the three tainted variants (soil, rock,
 * growth). Which blocks convert, and whether anything spreads at all, is decided by
 * {@code taint_blocks.json}, not here.
 */
public final class TaintBlocks {

    private TaintBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "exthaum");
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "exthaum");

    /** The Flux Taint effect the seeds and crawlers give through {@link TaintEffects}. */
    public static final RegistryObject<MobEffect> FLUX_TAINT =
            EFFECTS.register("thaum_flux_taint", FluxTaintEffect::new);

    public static final RegistryObject<Block> TAINT_FIBRE =
            BLOCKS.register("thaum_taint_fibre", TaintFibreBlock::new);

    // The tainted variants, sharing TaintApi.variantProperties with their own strengths.
    public static final RegistryObject<Block> TAINTED_SOIL =
            BLOCKS.register("thaum_tainted_soil", () -> new Block(TaintApi.variantProperties(0.5F)));
    public static final RegistryObject<Block> TAINTED_ROCK =
            BLOCKS.register("thaum_tainted_rock", () -> new Block(TaintApi.variantProperties(1.5F)));
    public static final RegistryObject<Block> TAINTED_GROWTH =
            BLOCKS.register("thaum_tainted_growth", () -> new Block(TaintApi.variantProperties(0.4F)));

    public static final RegistryObject<Item> TAINT_FIBRE_ITEM =
            ITEMS.register("thaum_taint_fibre", () -> new BlockItem(TAINT_FIBRE.get(), new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_SOIL_ITEM =
            ITEMS.register("thaum_tainted_soil", () -> new BlockItem(TAINTED_SOIL.get(), new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_ROCK_ITEM =
            ITEMS.register("thaum_tainted_rock", () -> new BlockItem(TAINTED_ROCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_GROWTH_ITEM =
            ITEMS.register("thaum_tainted_growth", () -> new BlockItem(TAINTED_GROWTH.get(), new Item.Properties()));

    /**
     * Whether the block is one of the three tainted variants above (the fibre is not one).
     */
    public static boolean isTaintVariant(net.minecraft.world.level.block.Block block) {
        if (block == null) return false;
        // Compared by identity with the registered instances; calling this before registration
        // throws from get().
        return block == TAINTED_SOIL.get() || block == TAINTED_ROCK.get() || block == TAINTED_GROWTH.get();
    }

    /** Registry names of the taint blocks. */
    public static java.util.Set<String> ids() {
        // Paths only, without the exthaum namespace; keep them in step with the register calls
        // above.
        return java.util.Set.of("thaum_taint_fibre", "thaum_tainted_soil",
                "thaum_tainted_rock", "thaum_tainted_growth");
    }

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        EFFECTS.register(modBus);
        TaintEffects.setFluxTaint(FLUX_TAINT);
    }
}
