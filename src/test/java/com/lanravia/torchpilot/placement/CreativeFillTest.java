/*
 * Tests "Place all (creative)" from the settings screen's Actions page. It checks the action bar
 * replies and how many candidates end COMPLETE. Each test plans its own area and then closes the
 * screen and returns to survival, so the next one starts from the same mode. The last test
 * triggers each refusal in turn: no plan, survival mode, nothing placeable and a non-single-player
 * join.
 */
package com.lanravia.torchpilot.placement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.grid.CandidateState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CreativeFillTest {
    private static final String PREFIX = "[action bar] TorchPilot: ";

    @BeforeAll
    static void boot() {
        Game.start();
    }

    /**
     * Settings (N) → Actions → "Place all (creative)"; what the click printed. The screen stays
     * open; the first batch runs on the tick of the click's release.
     */
    private static String placeAll() {
        // The point 50,148 is the sixth category, 20 px below Advanced, and 230,110 is the fill
        // button.
        Game.play("key n", "click 50 148");
        // Only the output of the button click is returned, so the caller sees just the start or
        // refusal message.
        return Game.play("click 230 110");
    }

    /**
     * Counts COMPLETE candidates in the current plan.
     */
    private static long placed() {
        return TorchPilotClient.instance().plan().candidates().stream()
                .filter(c -> c.state() == CandidateState.COMPLETE).count();
    }

    @Test
    void placeAllFillsEveryPlannedSpotOnTheIntegratedServer() {
        Game.select(-8, 63, -8, 8, 63, 8);
        Game.play("tp 0.5 64 0.5", "key g", "gamemode creative");
        assertEquals(PREFIX + "Creative fill started...\n", placeAll());
        // All nine spots fit in one batch, so the fill ends within two ticks.
        assertEquals(PREFIX + "Creative fill finished\n", Game.play("tick 2"));
        for (String spot : new String[] {"-5 64 -5", "0 64 0", "5 64 5"}) {
            assertTrue(Game.play("block " + spot).endsWith(": torch\n"), spot);
        }
        Game.play("key escape", "gamemode survival");
    }

    @Test
    void aSpotThatCannotHoldATorchStillEndsTheFill() {
        Game.select(-8, 63, 24, 8, 63, 40);
        // The floor under the spot at 5 64 35 is removed only after the scan, so the plan still
        // lists that spot.
        Game.play("tp 0.5 64 32.5", "key g", "tick 2", "setblock 5 63 35 air", "gamemode creative");
        assertEquals(PREFIX + "Creative fill started...\n", placeAll());
        assertEquals(PREFIX + "Creative fill finished\n", Game.play("tick 2"));
        // x -5, 0, 5 and z 25, 30, 35, 40 give 12 spots. The one without a floor is not placed,
        // leaving 11.
        assertEquals(11, placed());
        Game.play("key escape", "gamemode survival");
    }

    @Test
    void aLargePlanIsFilledInBatchesOf64() {
        Game.select(20, 63, -24, 69, 63, 25);
        Game.play("tp 45 64 0", "key g", "tick 2", "gamemode creative");
        // x 20 to 65 and z -20 to 25 in steps of 5 give 10 x 10 = 100 spots.
        assertEquals(100, TorchPilotClient.instance().plan().planned());
        placeAll();
        // The first batch of 64 runs when the click is released. The remaining 36 follow within
        // the next two ticks.
        assertEquals(64, placed());
        assertEquals(PREFIX + "Creative fill finished\n", Game.play("tick 2"));
        assertEquals(100, placed());
        Game.play("key escape", "gamemode survival");
    }

    @Test
    void placeAllNeedsAPlanCreativeModeAndSinglePlayer() {
        Game.play("key left.alt+c");
        // The selection was cleared just before, so no plan exists.
        assertEquals(PREFIX + "Generate a plan first\n", placeAll());
        Game.play("key escape");
        Game.select(100, 63, -8, 116, 63, 8);
        Game.play("tp 108 64 0", "key g", "tick 2");
        assertEquals(PREFIX + "Creative fill needs creative mode\n", placeAll());
        // Torches already fill the whole layer, so no spot is left to place.
        Game.play("key escape", "fill 100 64 -8 116 64 8 torch", "gamemode creative", "key g", "tick 2");
        assertEquals(PREFIX + "No placeable spots in the plan (wait for the scan or check Min Light)\n", placeAll());
        // Joining a server instead of a single-player world triggers the last refusal, and the
        // final lines rejoin single player.
        Game.play("key escape", "disconnect", "join server");
        Game.select(100, 63, 20, 116, 63, 36);
        Game.play("tp 108 64 28", "key g", "tick 2", "gamemode creative");
        assertEquals(PREFIX + "Creative fill works in single player only\n", placeAll());
        Game.play("key escape", "disconnect", "join");
    }
}
