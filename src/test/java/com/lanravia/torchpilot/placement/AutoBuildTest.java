/*
 * Tests automatic torch placement by making a nine-spot plan and advancing the game a set number
 * of ticks. It then reads blocks, HUD rows and inventory slots. Each test plans around its own x
 * offset (0, 40, 80 and so on), so torches placed by one test never fall inside another's plan.
 * stop() runs after every test to restore the switched settings and to wait out any cooldown far
 * from all spots.
 */
package com.lanravia.torchpilot.placement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;

import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoBuildTest {
    /**
     * block() output for a torch once the coordinates prefix is stripped.
     */
    private static final String TORCH = "torch\n";

    @BeforeAll
    static void boot() {
        Game.start();
    }

    /** Restores the settings and lets any placement cooldown run out, out of reach of every spot. */
    @AfterEach
    void stop() {
        ModConfig config = TorchPilotClient.instance().config();
        config.requireLook = false;
        config.allowSneak = true;
        config.allowSprint = true;
        config.autoBuild = true;
        // 25 ticks at y 100 pass with nothing in reach. autoBuild is switched off again
        // afterwards, because each test switches it on itself.
        Game.play("sneak off", "sprint off", "clearinv", "tp 0.5 100 0.5", "tick 25");
        config.autoBuild = false;
    }

    /** A 9-spot plan (spots at x0 + -5/0/5, z0 + -5/0/5, y 64) with the player on its centre spot. */
    private static void planAround(int x0, int z0) {
        Game.select(x0 - 8, 63, z0 - 8, x0 + 8, 63, z0 + 8);
        // The inventory is emptied so only the torches a test gives are counted. Two ticks let the
        // scan finish before any test acts.
        Game.play("clearinv", "tp " + (x0 + 0.5) + " 64 " + (z0 + 0.5), "key g", "tick 2");
    }

    private static String block(int x, int z) {
        // Removes everything up to ": ", leaving only the block name.
        return Game.play("block " + x + " 64 " + z).replaceAll(".*: ", "");
    }

    @Test
    void autoBuildPlacesTheNearestSpotFromTheHotbarAndKeepsTheHeldSlot() {
        planAround(0, 0);
        // Torches sit in slot 0 while the held slot is 2.
        Game.play("give torch 16 0", "slot 2");
        assertEquals("[action bar] TorchPilot: Auto build: ON\n", Game.play("key left.alt+t"));
        Game.play("tick 10");
        assertEquals(TORCH, block(0, 0));
        assertEquals("1", Game.hudRow("Done"));
        // One of the 16 torches was used, leaving 15.
        assertEquals("15", Game.hudRow("Torches"));
        // The held slot is still 2 after placing from slot 0.
        assertEquals(2, class_310.method_1551().field_1724.method_31548().method_67532());
    }

    @Test
    void spotsInRangeArePlacedNearestFirstOnePerCooldown() {
        planAround(40, 0);
        // Standing at (45.5, 2), only the spots at (45, 0) and (45, 5) are within the build radius of 4.
        Game.play("give torch 16 0", "tp 45.5 64 2");
        TorchPilotClient.instance().config().autoBuild = true;
        Game.play("tick");
        assertEquals(TORCH, block(45, 0));
        assertEquals("air\n", block(45, 5));
        // Rate 4/s and delay 4 give a cooldown of 5 ticks: skipped 5 times, placed on the 6th.
        Game.play("tick 5");
        assertEquals("air\n", block(45, 5));
        Game.play("tick");
        assertEquals(TORCH, block(45, 5));
        Game.play("tick 12");
        // The spot at (40, 0) is about 5.5 blocks from (45.5, 2), outside the radius of 4, so it
        // stays empty.
        assertEquals("air\n", block(40, 0));
    }

    @Test
    void torchesInTheMainInventoryAreSwappedIntoTheHand() {
        planAround(80, 0);
        // The only torches are in slot 20, and stone is held in slot 0.
        Game.play("give torch 2 20", "give stone 1 0", "slot 0");
        TorchPilotClient.instance().config().autoBuild = true;
        Game.play("tick");
        assertEquals(TORCH, block(80, 0));
        assertEquals("1 torch", class_310.method_1551().field_1724.method_6047().toString());
        // The hand now holds the one torch left of two, and the stone has moved to slot 20,
        // showing the stacks were swapped.
        assertEquals("1 stone", class_310.method_1551().field_1724.method_31548().method_5438(20).toString());
    }

    @Test
    void requireLookAndSneakOrSprintSettingsHoldPlacementBack() {
        planAround(120, 0);
        ModConfig config = TorchPilotClient.instance().config();
        config.autoBuild = true;
        config.allowSneak = false;
        config.allowSprint = false;
        // Sneaking and then sprinting for two ticks each while neither is allowed must place
        // nothing.
        Game.play("give torch 16 0", "tp 120.5 64 3", "sneak on", "tick 2", "sneak off", "sprint on", "tick 2");
        assertEquals("air\n", block(120, 0));
        Game.play("sprint off");
        config.requireLook = true;
        // Facing the spot at z 5 (in front), the one at z 0 behind is left alone.
        Game.play("look 120 64 10", "tick");
        assertEquals(TORCH, block(120, 5));
        Game.play("tick 10");
        // Even ten ticks later the spot behind stays empty, because the player still faces away
        // from it.
        assertEquals("air\n", block(120, 0));
    }

    @Test
    void aSpotThatKeepsFailingIsGivenUpAfterMaxAttempts() {
        planAround(160, 0);
        // Stone fills the centre spot, so every placement attempt there fails.
        Game.play("setblock 160 64 0 stone", "give torch 16 0");
        TorchPilotClient.instance().config().autoBuild = true;
        TorchCandidate blocked = candidateAt(new class_2338(160, 64, 0));
        Game.play("tick 25");
        assertEquals(CandidateState.INVALID, blocked.state());
        // After three failed attempts in 25 ticks, the spot is marked INVALID and no more attempts
        // are counted.
        assertEquals(3, blocked.attempts());
        assertTrue(Game.play("render").contains("#73E06C5A x48"));
    }

    @Test
    void anEmptyInventoryWarnsAtMostOnceEvery100Ticks() {
        planAround(200, 0);
        TorchPilotClient.instance().config().autoBuild = true;
        // Each warning line becomes "!". In 130 ticks there is room for one or two warnings
        // depending on where the 100-tick window falls, never more.
        String warnings = Game.play("tick 130").replace("[action bar] TorchPilot: no torches left in your inventory\n", "!");
        assertTrue(warnings.equals("!") || warnings.equals("!!"), warnings);
        assertEquals("air\n", block(200, 0));
    }

    @Test
    void theValidatorAvoidsExistingTorchesOnlyWhenAsked() {
        planAround(240, 0);
        // A torch diagonally next to the spot at 240 64 0.
        Game.play("setblock 241 64 1 torch");
        TorchCandidate candidate = candidateAt(new class_2338(240, 64, 0));
        // A fresh config with defaults, independent of the client's, so changing it here affects
        // only these validator calls.
        ModConfig config = new ModConfig();
        PlacementValidator validator = new PlacementValidator();
        class_310 client = class_310.method_1551();
        assertFalse(validator.canPlace(client.field_1687, client.field_1724, candidate, config));
        config.avoidExistingTorches = false;
        assertTrue(validator.canPlace(client.field_1687, client.field_1724, candidate, config));
        config.minTorchSpacing = 1;
        config.avoidExistingTorches = true;
        // With minTorchSpacing 1, the diagonal neighbour no longer blocks the spot, even with
        // avoidance on.
        assertTrue(validator.canPlace(client.field_1687, client.field_1724, candidate, config));
    }

    /**
     * Throws if no candidate in the current plan has its placement at pos.
     */
    private static TorchCandidate candidateAt(class_2338 pos) {
        return TorchPilotClient.instance().plan().candidates().stream().filter(c -> pos.equals(c.placement()))
                .findFirst().orElseThrow();
    }
}
