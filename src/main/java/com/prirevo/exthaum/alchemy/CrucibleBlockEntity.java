package com.prirevo.exthaum.alchemy;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.data.AspectLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crucible's contents: water, heat, the essentia in the pot and the leak counter, all dialled
 * by {@link AlchemyConfig}. A hot crucible with water dissolves what falls in, or, when a
 * {@link CrucibleRecipes} recipe takes the item as its catalyst and its thrower knows the recipe's
 * research, crafts it. Essentia beyond the pot's capacity spills, and each leak interval one unit
 * leaks; both become flux in the aura while the flux rules are on.
 */
public class CrucibleBlockEntity extends BlockEntity {

    private final Essentia essentia = new Essentia();
    private int water;
    private int heat;
    /**
     * Overwritten by the saved "Counter" on load; a tag without that key reads as 0.
     */
    private long counter = AlchemyConfig.get().counterInitial;

    public CrucibleBlockEntity(BlockPos pos, BlockState state) {
        super(AlchemyRegistry.CRUCIBLE_BE.get(), pos, state);
    }

    public Essentia essentia() {
        return essentia;
    }

    public int water() {
        return water;
    }

    public int heat() {
        return heat;
    }

    /** Hot enough and wet: items that fall in dissolve or craft. */
    public boolean working() {
        // Example: with heatWorking at 20, a cold pot with water over fire starts working after 20
        // ticks.
        return water > 0 && heat >= AlchemyConfig.get().heatWorking;
    }

    /** Fills the water to capacity; false when already full. */
    public boolean fillWater() {
        int cap = AlchemyConfig.get().waterCapacity;
        // At or above capacity nothing changes and false is returned, so the caller keeps its
        // bucket.
        if (water >= cap) return false;
        water = cap;
        m_6596_();
        return true;
    }

    /** Fire, lava or magma under the crucible heats it. */
    private boolean heated(Level level) {
        BlockState below = level.m_8055_(f_58858_.m_7495_());
        return below.m_60713_(Blocks.f_50083_) || below.m_60713_(Blocks.f_49991_) || below.m_60713_(Blocks.f_50450_);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrucibleBlockEntity be) {
        AlchemyConfig cfg = AlchemyConfig.get();
        // heat climbs to its maximum over a heat source (with water in the pot) and cools off otherwise
        if (be.water > 0 && be.heated(level)) {
            be.heat = Math.min(cfg.heatMax, be.heat + 1);
        } else if (be.heat > 0) {
            be.heat--;
        }
        // The leak counter only advances while there is essentia; an empty pot leaves it where it
        // is.
        if (be.essentia.isEmpty()) return;
        // Pre-increment: after a reset to 0, the next leak comes leakIntervalTicks ticks later.
        // The after-craft and after-dissolve counter values move that point; a value at or above
        // the interval leaks on the next tick.
        if (++be.counter >= cfg.leakIntervalTicks) {
            be.counter = 0;
            Aspect leaked = be.essentia.removeRandomKind(level.f_46441_);
            // Flux units and other units turn into different amounts of flux.
            be.toFlux(Essentia.isFlux(leaked) ? cfg.spillFluxPerFluxUnit : cfg.spillFluxPerUnit);
            be.m_6596_();
        }
    }

    /** An item entity fell into the pot: craft with it as the catalyst, else dissolve one of it. */
    public void itemFellIn(ItemEntity item) {
        if (!working()) return;
        AlchemyConfig cfg = AlchemyConfig.get();
        ItemStack stack = item.m_32055_();
        CrucibleRecipes.Recipe recipe = CrucibleRecipes.find(stack.m_41720_(), essentia,
                item.m_19749_() instanceof Player thrower ? thrower : null);
        if (recipe != null) {
            recipe.consume(essentia);
            // Water never goes below 0. Once it hits 0 the pot stops working until refilled.
            water = Math.max(0, water - cfg.waterPerCraft);
            stack.m_41774_(1);
            // Spawned at the block centre, 1.25 above its base, which is higher than the 1-block
            // walls. The result is copied so the recipe's own stack is never handed out.
            ItemEntity out = new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.25,
                    f_58858_.m_123343_() + 0.5, recipe.result().m_41777_());
            // popped out over the rim, so it does not fall back in
            double angle = f_58857_.f_46441_.m_188500_() * Math.PI * 2;
            // A horizontal push of 0.4 in a random direction plus 0.2 upward.
            out.m_20334_(Math.cos(angle) * 0.4, 0.2, Math.sin(angle) * 0.4);
            f_58857_.m_7967_(out);
            counter = cfg.counterAfterCraft;
            ThaumMod.LOGGER.info("[THAUM/ALCHEMY] crucible at {} crafted {} -> {}", f_58858_, recipe.id(), recipe.result());
        } else {
            AspectAmounts aspects = AspectLookup.of(stack);
            // An item without aspects is left untouched in the pot.
            if (aspects.isEmpty()) return;
            essentia.absorb(aspects);
            stack.m_41774_(1);
            counter = cfg.counterAfterDissolve;
            // Spilling runs after absorbing, so the pot never stays above maxEssentia.
            spill();
        }
        // A partly used stack stays in the pot; its remaining items dissolve or craft on later
        // contacts, one each time.
        if (stack.m_41619_()) item.m_146870_();
        m_6596_();
    }

    /** Essentia above the pot's capacity spills out, one random unit at a time. */
    private void spill() {
        AlchemyConfig cfg = AlchemyConfig.get();
        // Each pass removes one unit, so the loop stops at exactly maxEssentia. Example: 53 units
        // with a capacity of 50 spill 3 units.
        while (essentia.visSize() > cfg.maxEssentia) {
            Aspect a = essentia.removeRandomKind(f_58857_.f_46441_);
            toFlux(Essentia.isFlux(a) ? cfg.spillFluxPerFluxUnit : cfg.spillFluxPerUnit);
        }
    }

    /** Empties the pot: each unit and each kind of essentia adds flux. */
    public void dump() {
        AlchemyConfig cfg = AlchemyConfig.get();
        // Worked out before clearing, which zeroes both counts. Example: 10 units of 3 kinds, with
        // 0.5 per unit and a bonus of 1 per kind, give 5 + 3 = 8 flux.
        float flux = essentia.visSize() * cfg.dumpFluxPerUnit + essentia.kindCount() * cfg.dumpFluxAspectBonus;
        ThaumMod.LOGGER.info("[THAUM/ALCHEMY] crucible at {} dumped {} -> {} flux", f_58858_, essentia, flux);
        essentia.clear();
        toFlux(flux);
        m_6596_();
    }

    private void toFlux(float amount) {
        // With the flux rules off, or outside a server level, the essentia is still removed but no
        // flux is added.
        if (AlchemyConfig.get().enabled && f_58857_ instanceof ServerLevel sl) {
            AuraApi.addFlux(sl, f_58858_, amount);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The keys here must match the ones written by the save method below.
        essentia.load(tag.m_128469_("Essentia"));
        water = tag.m_128451_("Water");
        heat = tag.m_128451_("Heat");
        counter = tag.m_128454_("Counter");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Essentia", essentia.save());
        tag.m_128405_("Water", water);
        tag.m_128405_("Heat", heat);
        tag.m_128356_("Counter", counter);
    }
}
