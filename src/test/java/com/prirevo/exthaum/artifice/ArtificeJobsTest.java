/*
 * Drives artifice blocks with console lines sent through TestGame.run. It then checks what comes
 * back: block states via /execute if block, a DioptraBlockEntity reading, a container's data, and
 * a light level. use() makes a call on the player's inventory, gives two of an item, and holds
 * slot 0 in one run. Only then does it run the given lines, so its return value holds just their
 * output.
 */
package com.prirevo.exthaum.artifice;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** The artifice devices, typed at the stand-in game's console. Each test works its own stretch of the world. */
class ArtificeJobsTest {

    /**
     * Two of the item are given so a second placement can follow the first, as in the slab test.
     */
    static String use(String item, String... lines) {
        game().player().m_150109_().m_6211_();
        run("/give Dev " + item + " 2", "hold 0");
        return run(lines);
    }

    @Test
    void theLampGoesOutWhileARedstoneSignalReachesIt() {
        use("exthaum:thaum_lamp_arcane", "use 2 63 2");
        // Using the top of the block at y 63 puts the lamp at 2 64 2. The redstone block at x 3
        // sits right beside it, and "Test passed" is printed only if the lamp's state matches.
        assertTrue(run("/setblock 3 64 2 minecraft:redstone_block",
                "/execute if block 2 64 2 exthaum:thaum_lamp_arcane[enabled=false]").contains("Test passed"));
        // Replacing the redstone block with air must bring the lamp back to enabled=true.
        assertTrue(run("/setblock 3 64 2 minecraft:air",
                "/execute if block 2 64 2 exthaum:thaum_lamp_arcane[enabled=true]").contains("Test passed"));
    }

    @Test
    void theDioptraSurveysVisAndAfterAClickFlux() {
        // The 40 ticks of waiting give the dioptra time to take a reading before centre() is read.
        run("/setblock 4 64 20 exthaum:thaum_dioptra", "wait 40");
        DioptraBlockEntity be = (DioptraBlockEntity) game().player().m_9236_().m_7702_(new BlockPos(4, 64, 20));
        assertTrue(be.centre() > 0, "vis of the dioptra's chunk");
        game().player().m_150109_().m_6211_();
        // With the hand reset, using the dioptra turns it to flux. 100 of 500 times 64 is 12.8,
        // and the expected 12 shows the fraction is dropped.
        run("use 4 64 20", "/thaumaura addflux 4 64 20 100", "wait 20");
        // flux 100 of the ceiling 500, scaled to 64
        assertEquals(12, be.centre());
    }

    @Test
    void theHungryChestSwallowsItemsThatFallIntoIt() {
        // The item entity is summoned two blocks above the chest's centre and falls in during the
        // 40 ticks. The data dump must show all three in slot 0.
        String out = run("/setblock 6 64 -6 exthaum:thaum_hungry_chest",
                "/summon minecraft:item 6.5 66 -5.5 {Item:{id:\"exthaum:amber\",Count:3b}}", "wait 40",
                "/data get block 6 64 -6");
        assertTrue(out.contains("Items:[{Count:3b,Slot:0b,id:\"exthaum:amber\"}]"), out);
    }

    @Test
    void theRelayPassesOnItsOutputPowerOnlyFromItsInputThreshold() {
        // The chain runs from the redstone block at z 9 through relays at z 10 and z 11 to the
        // lamp at z 12. The lamp starts out, since power reaches it.
        run("/setblock 10 64 12 exthaum:thaum_lamp_arcane", "/setblock 10 64 11 exthaum:thaum_redstone_relay[facing=north]",
                "/setblock 10 64 10 exthaum:thaum_redstone_relay[facing=north]", "/setblock 10 64 9 minecraft:redstone_block",
                "wait 10");
        assertTrue(run("/execute if block 10 64 12 exthaum:thaum_lamp_arcane[enabled=false]").contains("Test passed"));
        game().player().m_150109_().m_6211_();
        // the first relay's out button (15 -> 1), then the second's in button (1 -> 2): 1 is under 2
        run("use 10.75 64 10.75", "use 10.5 64 11.25", "wait 10");
        // Once the second relay stops passing power on, the lamp lights again.
        assertTrue(run("/execute if block 10 64 12 exthaum:thaum_lamp_arcane[enabled=true]").contains("Test passed"));
    }

    @Test
    void arcaneStoneSlabsStackIntoADoubleSlab() {
        // The second use aims at y 64, where the first slab now is, so the two merge into a double
        // slab.
        String out = use("exthaum:thaum_slab_arcane_stone", "use 5 63 -12", "use 5 64 -12",
                "/execute if block 5 64 -12 exthaum:thaum_slab_arcane_stone[type=double]");
        assertTrue(out.contains("Test passed"), out);
    }

    @Test
    void aNitorIsALightThatSparks() {
        String out = run("/setblock 8 65 5 exthaum:thaum_nitor_yellow", "wait 20", "screenshot");
        assertTrue(out.contains("exthaum:thaum_nitor_flame"), out);
        // 15 is the top of the 0 to 15 light scale.
        assertEquals(15, game().player().m_9236_().m_8055_(new BlockPos(8, 65, 5)).m_60791_());
    }
}
