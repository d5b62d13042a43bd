/*
 * Checks that wooden shovel clicks set the two corners and report them. It also checks the HUD
 * area and the selection file the clicks write. Further tests cover the selection being restored
 * after rejoining, kept apart per dimension, and removed by Alt+C from memory and the file.
 */
package com.lanravia.torchpilot.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SelectionTest {
    @BeforeAll
    static void boot() {
        Game.start();
    }

    @Test
    void shovelClicksSetBothCornersAndSaveThem() {
        Game.play("tp 0.5 64 0.5", "give wooden_shovel 1 0", "slot 0", "look 2 63 2");
        assertEquals("[action bar] TorchPilot: Position 1 set: 2, 63, 2\n", Game.play("click left"));
        // From 2 to -2 is 5 blocks and from 2 to -3 is 6, giving "5x6".
        assertEquals("[action bar] TorchPilot: Position 2 set: -2, 63, -3\n", Game.play("look -2 63 -3", "click right"));
        assertEquals("5x6", Game.hudRow("Area"));
        String saved = Game.file("config/torchpilot-selection.properties");
        // The colon appears escaped, as the properties format writes it.
        assertTrue(saved.contains("dimension=minecraft\\:overworld"), saved);
        assertTrue(saved.contains("x1=2") && saved.contains("z2=-3"), saved);
        // Looking at nothing, or without the shovel, the clicks are the game's own.
        assertEquals("", Game.play("look 2 63 9", "click left", "click right"));
        // Holding a torch instead of the shovel, the right click places a torch at 1 64 1, as the
        // next line checks.
        assertEquals("", Game.play("look 1 63 1", "give torch 4 0", "click left", "click right"));
        assertEquals("[block] 1, 64, 1: torch\n", Game.play("block 1 64 1"));
    }

    @Test
    void selectionIsRestoredOnJoinAndKeptPerDimension() {
        Game.select(0, 63, 0, 3, 63, 1);
        Game.play("disconnect", "join");
        // The restore is reported on the first tick after joining.
        assertEquals("[action bar] TorchPilot: Selection restored\n", Game.play("tick"));
        assertEquals("4x2", Game.hudRow("Area"));
        Game.play("dimension the_nether");
        // The nether has no saved selection. Returning to the overworld brings its own back.
        assertEquals("-", Game.hudRow("Area"));
        Game.play("dimension overworld");
        assertEquals("4x2", Game.hudRow("Area"));
    }

    @Test
    void clearingForgetsAndSavesTheSelection() {
        Game.select(0, 63, 0, 3, 63, 1);
        assertEquals("[action bar] TorchPilot: Selection cleared\n", Game.play("key left.alt+c"));
        assertEquals("-", Game.hudRow("Area"));
        // Clearing also removes the corner keys from the saved file.
        assertFalse(Game.file("config/torchpilot-selection.properties").contains("x1="));
    }
}
