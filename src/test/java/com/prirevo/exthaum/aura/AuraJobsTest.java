/*
 * Runs aura commands, the thaumometer and amber items through console lines. It checks the printed
 * text, the player's entity data, rift entities and flux read via AuraApi. level() casts the
 * player's level to ServerLevel for the rift search and the flux reads. Tests that depend on the
 * aura tick wait 20 ticks or more before reading.
 */
package com.prirevo.exthaum.aura;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.rift.FluxRiftEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The aura, aspect-table and amber/mechanism jobs, typed at the stand-in game's console. */
class AuraJobsTest {

    static ServerLevel level() {
        return (ServerLevel) game().player().m_9236_();
    }

    @Test
    void probeShowsTheEngineTheDataPackSwitchedOn() {
        assertTrue(run("/thaumaura probe").contains("engineEnabled  true"));
    }

    @Test
    void theTickFillsTheChunksAroundThePlayer() {
        // After 20 ticks, the chunk at 8 64 8 and all eight around it must have entries.
        String out = run("wait 20", "/thaumaura read 8 64 8", "/thaumaura grid 8 64 8");
        assertTrue(out.contains("hasAura   true"), out);
        assertTrue(out.contains("entries present in the 3x3: 9 of 9"), out);
    }

    @Test
    void seedIsRefusedOnAnUnloadedChunkAndCreatesOnceItIsForceloaded() {
        // 3000 3000 lies far from the player, so its chunk is not loaded until /forceload adds it.
        assertTrue(run("/thaumaura seed 3000 64 3000").contains("REFUSED"));
        String out = run("/forceload add 3000 3000", "/thaumaura seed 3000 64 3000");
        assertTrue(out.contains("CREATED"), out);
    }

    @Test
    void fluxOverTheThresholdSpreadsAndOpensARift() {
        run("wait 20");
        // 4000 flux must put the chunk over the threshold at once.
        assertTrue(run("/thaumaura addflux 88 64 88 4000").contains("over: true"));
        // The box spans x and z 60 to 120 around 88. The loop waits in 20-tick steps, up to 20
        // times, and stops as soon as a rift appears.
        AABB box = new AABB(60, 0, 60, 120, 320, 120);
        for (int i = 0; i < 20 && level().m_45976_(FluxRiftEntity.class, box).isEmpty(); i++) run("wait 20");
        assertFalse(level().m_45976_(FluxRiftEntity.class, box).isEmpty(), "the consumed trigger opened a rift");
        // These points are 16 blocks east, west, south and north of 88, one in each neighbouring
        // chunk. For example, 104 lies in chunk 6 while 88 lies in chunk 5.
        float around = AuraApi.flux(level(), new BlockPos(104, 64, 88)) + AuraApi.flux(level(), new BlockPos(72, 64, 88))
                + AuraApi.flux(level(), new BlockPos(88, 64, 104)) + AuraApi.flux(level(), new BlockPos(88, 64, 72));
        assertTrue(around > 0, "flux ran down the slope to a neighbour");
    }

    @Test
    void theThaumometerReadsTheAspectTablesOfTheDataPack() {
        game().player().m_150109_().m_6211_();
        // The scanned aspects show up in the entity data as "!name":1b entries.
        String out = run("/give Dev exthaum:thaumometer", "hold 0", "/setblock 1 64 3 minecraft:bookshelf",
                "use 1 64 3", "/data get entity @s");
        // vanilla.json: bookshelf = cognitio 8, herba 4
        assertTrue(out.contains("\"!cognitio\":1b") && out.contains("\"!herba\":1b"), out);
    }

    @Test
    void theThaumometerScansTheWallInViewNotACowBehindIt() {
        // The two stacked cauldrons stand between the player and the cow at z 6.5. Looking at y
        // 64.5 hits the wall, so metallum is recorded and bestia is not.
        String out = run("/give Dev exthaum:thaumometer", "hold 0", "/setblock 0 64 3 minecraft:cauldron",
                "/setblock 0 65 3 minecraft:cauldron", "/summon minecraft:cow 0.5 64 6.5", "look 0.5 64.5 6.5",
                "use", "/data get entity @s");
        // vanilla.json: cauldron = metallum 8, aqua 2; cow = bestia 5, terra 3, victus 3
        assertTrue(out.contains("\"!metallum\":1b") && !out.contains("\"!bestia\":1b"), out);
    }

    @Test
    void amberAndTheMechanismAreGivenAndPlaced() {
        // Each give must report one of the item, and the placed amber brick must pass the block
        // check.
        String out = run("/give Dev exthaum:amber", "/give Dev exthaum:mechanism_simple",
                "/setblock 20 64 -20 exthaum:amber_brick", "/execute if block 20 64 -20 exthaum:amber_brick");
        assertTrue(out.contains("Gave 1 [item.exthaum.amber]") && out.contains("Gave 1 [item.exthaum.mechanism_simple]"), out);
        assertTrue(out.contains("Test passed"), out);
    }
}
