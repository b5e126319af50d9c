package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.api.crafting.Part;
import com.prirevo.exthaum.artifice.ArtificeRegistry;
import com.prirevo.exthaum.start.DustTriggerMultiblock;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

/**
 * <b>Register the Arcane Infusion Altar as a dust-trigger multiblock.</b>
 *
 * <p>The 3x3x3 blueprint holds a matrix, a pedestal, four arcane stones and four arcane stones
 * that become facing pillars, gated by the {@link #RESEARCH} key.
 */
public final class InfusionAltarBlueprint {

    /** Research key gating the altar blueprint. */
    public static final String RESEARCH = "INFUSION";

    /** The registered blueprint, or null before {@link #register()} runs. */
    @Nullable
    public static DustTriggerMultiblock registered;

    private InfusionAltarBlueprint() {}

    /** Register {@code RESEARCH} as the Arcane Infusion Altar blueprint. Call once at setup. */
    public static void register() {
        // The matrix and pedestal are kept in place when the altar forms; only the arcane stones
        // are consumed or converted.
        Part M = Part.block(InfusionRegistry.MATRIX::get).keep();
        Part PD = Part.state(() -> InfusionRegistry.PEDESTAL.get().m_49966_()).keep();
        // These arcane stones are turned to air when the altar forms.
        Part S = Part.block(ArtificeRegistry.STONE_ARCANE::get).toAir();
        // Each corner pillar gets a fixed facing, so the layout decides which way every pillar
        // points.
        Part PlE = pillar(Direction.EAST), PlN = pillar(Direction.NORTH), PlS = pillar(Direction.SOUTH), PlW = pillar(Direction.WEST);
        // Indexing is [layer][row][column]; null cells are not checked. Four stones plus four
        // pillars make the eight arcane stones in the logged cost.
        Part[][][] blueprint = {
            // layer 0: matrix in the centre
            { { null, null, null }, { null, M, null }, { null, null, null } },
            // layer 1: arcane stone at the four corners
            { { S, null, S }, { null, null, null }, { S, null, S } },
            // layer 2: a pillar at each corner, pedestal in the centre
            { { PlE, null, PlN }, { null, PD, null }, { PlS, null, PlW } },
        };
        // The research key is passed twice, once as the gate and once as the identifier;
        // register() must run only once or the trigger is registered twice.
        registered = new DustTriggerMultiblock(RESEARCH, RESEARCH, blueprint);
        IDustTrigger.registerDustTrigger(registered);
        ThaumMod.LOGGER.info("[THAUM/INFUSION] altar blueprint registered — gate {}, 3x3x3,"
                + " cost 8 arcane stone + 1 pedestal + 1 matrix", RESEARCH);
    }

    private static Part pillar(Direction facing) {
        // Arcane stone that becomes an arcane pillar with the given facing.
        return Part.block(ArtificeRegistry.STONE_ARCANE::get).facing(facing).to(InfusionRegistry.PILLAR_ARCANE::get);
    }
}
