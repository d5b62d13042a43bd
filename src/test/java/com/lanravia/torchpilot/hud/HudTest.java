/*
 * Reads the HUD as text through the "hud" console command. It checks the panel's rows, its
 * progress bar and where the panel sits. panel() reduces the output to the two corners of the
 * panel's background fill, so position and size can be compared as one string. The game and config
 * are shared across tests, so each test puts back what it changed: scanBudget, scale, saved
 * fractions, auto build or the enabled flag.
 */
package com.lanravia.torchpilot.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudTest {
    /**
     * The colour suffix that ends the background fill command. panel() cuts the corner text just
     * before it.
     */
    private static final String BACKGROUND = " #B20E1116";

    @BeforeAll
    static void boot() {
        Game.start();
    }

    /** The panel's background fill: its two corners. */
    private static String panel() {
        String hud = Game.play("hud");
        int end = hud.indexOf(BACKGROUND);
        // Takes the text from the first "fill " command up to the background colour. It returns
        // null when no background is drawn, which is how a hidden panel shows.
        return end < 0 ? null : hud.substring(hud.indexOf("fill ") + 5, end);
    }

    @Test
    void thePanelShowsTheModeAreaPlanProgressTorchesAndAuto() {
        Game.select(-8, 63, -8, 8, 63, 8);
        // Torches in slots 0 and 20 add up to 3 + 5 = 8. The torch set at 5 64 5 lands on a
        // planned spot, which makes Done 1.
        Game.play("tp 0.5 64 0.5", "give torch 3 0", "give torch 5 20", "key g", "setblock 5 64 5 torch", "tick 10");
        assertEquals("17x17", Game.hudRow("Area"));
        assertEquals("9/9", Game.hudRow("Plan"));
        assertEquals("1", Game.hudRow("Done"));
        assertEquals("8", Game.hudRow("Torches"));
        String hud = Game.play("hud");
        // One spot of nine done: the bar spans a ninth of the 82 px inside the padding.
        assertTrue(hud.contains("fill 13,17 22,18 #FF57C7A3"), hud);
        assertTrue(hud.contains("#FFE06C5A \"OFF\""), hud);
        Game.play("key left.alt+t");
        // A second Alt+T later switches auto build back off, and clearinv empties the inventory
        // for the next test.
        assertTrue(Game.play("hud").contains("#FF57C7A3 \"ON\""));
        Game.play("key left.alt+t", "clearinv");
    }

    @Test
    void aLargePlanShowsItsScanProgress() {
        TorchPilotClient.instance().config().scanBudget = 16;
        try {
            Game.select(20, 63, 0, 119, 63, 99);
            Game.play("tp 70 64 50", "key g");
            // At the default spacing of 5, the 100x100 area gives 20x20 = 400 cells. 8% of them is
            // 32, two budgets of 16.
            assertEquals("scan 8%", Game.hudRow("Plan"));
        } finally {
            // Restores the default budget even if the assertion fails.
            TorchPilotClient.instance().config().scanBudget = 128;
        }
    }

    @Test
    void draggingThePanelInHudEditMovesAndSavesItAndResetPutsItBack() {
        Game.play("key left.alt+c");
        // The default position is 8,8, and the unscaled panel is 92x87.
        assertEquals("8,8 100,95", panel());
        Game.play("key left.alt+u");
        assertTrue(Game.play("hud").contains("\"drag to move\""));
        Game.play("mousemove 20 20", "mousedown", "mousemove 300 150");
        // The drag started at 20,20 and ended at 300,150, an offset of 280,130. The corner moves
        // to 288,138, and adding the 92x87 size gives 380,225.
        assertEquals("288,138 380,225", panel());
        // While the mouse is still held, the file keeps hudX=-1.0, the value that means the
        // default position. The new fraction is written only when the button is released.
        assertTrue(Game.file("config/torchpilot.properties").contains("hudX=-1.0"));
        Game.play("mouseup");
        assertTrue(Game.file("config/torchpilot.properties").contains("hudX=0.8597015"));
        // Settings → Visuals, scrolled down to "Reset HUD position".
        Game.play("key n", "click 50 68", "scroll 300 150 -3", "click 348 190", "key escape");
        assertEquals("8,8 100,95", panel());
    }

    @Test
    void scaleAndSavedFractionsPlaceThePanelAndShowHudHidesIt() {
        // With no selection every value is short, so the panel is 92x87 unscaled.
        Game.play("key left.alt+c");
        ModConfig config = TorchPilotClient.instance().config();
        config.hudScale = 2f;
        // At scale 2 the 92x87 panel becomes 184x174, ending at 192,182.
        assertEquals("8,8 192,182", panel());
        config.hudScale = 9f;
        // Scale 9 draws the same size as 2, so the scale is capped there.
        assertEquals("8,8 192,182", panel());
        config.hudScale = 1f;
        config.hudX = 1f;
        config.hudY = 0f;
        // hudX 1 pushes the panel to the right edge: 335 + 92 = 427. hudY 0 puts it at the top.
        assertEquals("335,0 427,87", panel());
        // Both fractions go back to -1 for the default position before the panel is hidden.
        config.hudX = -1f;
        config.hudY = -1f;
        config.hudEnabled = false;
        assertNull(panel());
        config.hudEnabled = true;
    }
}
