/*
 * Checks the order in which salis mundus dust tries its registered triggers, using an extra
 * trigger added at the end of IDustTrigger's registry. That trigger accepts only one block type
 * and records each position it runs on. Three uses follow: with !gotdream missing, the start
 * chain's bookshelf trigger declines and the extra trigger runs; with it granted, the bookshelf
 * trigger runs first and the search stops; while sneaking, no trigger runs and the use passes.
 */
package com.prirevo.exthaum.start;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Salis mundus runs the first trigger whose block and research gate accept; sneaking runs none. */
class DustTriggerSelectionTest {

    @Test
    void theFirstAcceptingTriggerRunsAndAClosedGatePassesTheClickOn() {
        game();
        // The size of this list counts how many times the extra trigger has executed.
        List<BlockPos> ran = new ArrayList<>();
        IDustTrigger late = new IDustTrigger() {
            @Override
            public Placement getValidFace(Level level, Player player, BlockPos pos, Direction face) {
                // Returning null declines the block; a zero-offset placement on the clicked face
                // accepts it.
                return level.m_8055_(pos).m_60734_() == Blocks.f_50078_ ? new Placement(0, 0, 0, face) : null;
            }

            @Override
            public void execute(Level level, Player player, BlockPos pos, Placement placement, Direction side) {
                ran.add(pos);
            }
        };
        // The registry is shared, so the finally block removes the trigger even when an assertion
        // fails; otherwise it would stay active for later tests.
        IDustTrigger.registerDustTrigger(late);
        try {
            String out = run("/setblock 2 64 0 minecraft:bookshelf", "/give Dev exthaum:salis_mundus 4", "use 2 64 0");
            assertEquals(1, ran.size(), "the start chain's bookshelf gate (!gotdream) is closed: the later trigger runs");
            assertTrue(out.contains("-> SUCCESS"), out);

            PlayerKnowledge.of(game().player()).setComplete("!gotdream");
            run("use 2 64 0");
            // The count must stay at 1: once the bookshelf trigger accepts, the extra trigger is
            // never asked.
            assertEquals(1, ran.size(), "the bookshelf trigger comes first and ends the search");

            // A second, untouched bookshelf is used so the sneaking case cannot hit one that was
            // already converted.
            out = run("/setblock 3 64 0 minecraft:bookshelf", "sneak on", "use 3 64 0", "sneak off");
            assertEquals(1, ran.size());
            assertTrue(out.contains("use 2 exthaum:salis_mundus -> PASS"), out);
        } finally {
            IDustTrigger.triggers.remove(late);
        }
    }
}
