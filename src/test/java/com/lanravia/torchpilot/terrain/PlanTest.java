/*
 * Exercises planning from the G hotkey through the scan to the preview render. It also calls
 * PlacementResolver, GridGenerator and TerrainScanner directly against the loaded world. Each test
 * builds its terrain at its own z offset (40, 60, 80 and so on), so blocks set by one test do not
 * fall inside another's bounds. The resolve helper makes a new resolver for each call, so no
 * spacing memory carries over between cases.
 */
package com.lanravia.torchpilot.terrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.GridGenerator;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;
import com.lanravia.torchpilot.util.AreaBounds;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlanTest {
    @BeforeAll
    static void boot() {
        Game.start();
    }

    @Test
    void theHotkeyPlansTheSelectedAreaAndThePreviewDrawsIt() {
        Game.select(-8, 63, -8, 8, 63, 8);
        Game.play("tp 0.5 64 0.5");
        // The whole plan fits in one tick's scan budget, so it is ready before the key is up.
        assertEquals("[action bar] TorchPilot: Planning 17x17 area (9 grid cells)...\n"
                + "[action bar] TorchPilot: Plan ready: 9 spots found, 9 torches to place\n", Game.play("key g", "tick 5"));
        assertEquals("[render] layer lines: 456 vertices, widths 1.0 x216 1.5 x216 2.0 x24,"
                + " 228 of 228 lines along their normal, colours #7357C7A3 x432 #73FFFFFF x24\n"
                + "[render] layer translucent: 180 vertices, colours #7366A6FF x180\n", Game.play("render"));
        // H hides the preview, and the second H turns it back on for the later tests.
        Game.play("key h");
        assertEquals("[render] nothing drawn\n", Game.play("render"));
        Game.play("key h");
    }

    @Test
    void planningNeedsASelectionWithinTheScanLimit() {
        // Clears any selection left by earlier tests.
        Game.play("key left.alt+c");
        assertEquals("[action bar] TorchPilot: Select an area first (wooden shovel left/right click)\n", Game.play("key g"));
        Game.select(0, 63, 0, 19, 63, 19);
        // The 20x20 area has 400 columns, over the limit of 256, so planning is refused and no
        // plan is kept.
        TorchPilotClient.instance().config().maxColumns = 256;
        try {
            assertEquals("[action bar] TorchPilot: Selected area exceeds the configured scan limit\n", Game.play("key g"));
            assertNull(TorchPilotClient.instance().plan());
        } finally {
            // Puts back the default limit even if an assertion fails.
            TorchPilotClient.instance().config().maxColumns = 250_000;
        }
    }

    @Test
    void sneakClickTogglesAnEntryAndAHandPlacedTorchCompletesIt() {
        Game.select(-8, 63, 132, 8, 63, 148);
        // Sneaking with the empty slot 8 held, a right click on the spot's floor toggles that
        // entry.
        Game.play("tp 5.5 64 140.5", "key g", "tick 2", "slot 8", "sneak on", "look 5 63 140");
        assertEquals("[action bar] TorchPilot: Entry disabled at 5, 64, 140\n", Game.play("click right"));
        assertEquals("[action bar] TorchPilot: Entry re-enabled at 5, 64, 140\n", Game.play("click right"));
        Game.play("sneak off", "give torch 1 0", "slot 0", "click right", "tick 10");
        assertEquals("1", Game.hudRow("Done"));
        // 180 translucent vertices for 9 spots is 20 each, so one completed spot leaves 160.
        assertTrue(Game.play("render").contains("translucent: 160 vertices"));
    }

    @Test
    void groundBeatsAWallUnlessWallModeOutscoresAPoorFloor() {
        // Every floor block around (0, 40) is cleared except stone under (0, 40) and (0, 41), and
        // a stone block stands at (1, 64, 40) beside the spot.
        Game.play("tp 0.5 64 40.5", "fill -1 63 39 1 63 41 air", "setblock 0 63 40 stone", "setblock 0 63 41 stone",
                "setblock 1 64 40 stone");
        ModConfig config = new ModConfig();
        // The bounds cover y 63 to 64, and the candidate starts at y 63.
        AreaBounds twoHigh = AreaBounds.of(new class_2338(-2, 63, 38), new class_2338(2, 64, 42));
        TorchCandidate smart = resolve(config, 0, 40, twoHigh);
        assertEquals(new class_2338(0, 64, 40), smart.placement());
        assertNull(smart.wallFace());
        config.mode = TorchMode.WALL;
        TorchCandidate wall = resolve(config, 0, 40, twoHigh);
        assertEquals(class_2350.field_11039, wall.wallFace());
        config.allowWalls = false;
        // With walls disallowed, even WALL mode falls back to no wall face.
        assertNull(resolve(config, 0, 40, twoHigh).wallFace());
    }

    @Test
    void lightAlreadyThereRemovesASpotUnlessLightIsIgnored() {
        Game.play("tp 0.5 64 60.5", "setblock 1 64 60 glowstone");
        ModConfig config = new ModConfig();
        AreaBounds flat = AreaBounds.of(new class_2338(-3, 63, 57), new class_2338(3, 63, 63));
        // The glowstone next to the spot makes it INVALID by default. With light sources ignored
        // it is VALID again.
        assertEquals(CandidateState.INVALID, resolve(config, 0, 60, flat).state());
        config.detectLightSources = false;
        assertEquals(CandidateState.VALID, resolve(config, 0, 60, flat).state());
        config.mode = TorchMode.LIGHT_LEVEL;
        // LIGHT_LEVEL mode rejects the spot again, and minLight 14 lets it through.
        assertEquals(CandidateState.INVALID, resolve(config, 0, 60, flat).state());
        config.minLight = 14;
        assertEquals(CandidateState.VALID, resolve(config, 0, 60, flat).state());
    }

    @Test
    void floorsOfLeavesOrWaterAndExistingTorchesAreRespected() {
        Game.play("tp 0.5 64 80.5", "setblock 0 63 80 oak_leaves", "setblock 4 63 80 water", "setblock 8 64 80 torch");
        ModConfig config = new ModConfig();
        config.mode = TorchMode.GROUND;
        // Radius 0 keeps each spot at its own column, so a bad floor cannot be avoided by moving.
        config.searchRadius = 0;
        AreaBounds flat = AreaBounds.of(new class_2338(-1, 63, 79), new class_2338(9, 63, 81));
        assertEquals(CandidateState.INVALID, resolve(config, 0, 80, flat).state());
        assertEquals(CandidateState.INVALID, resolve(config, 4, 80, flat).state());
        TorchCandidate lit = resolve(config, 8, 80, flat);
        // A torch already at the spot counts as done rather than invalid.
        assertEquals(CandidateState.COMPLETE, lit.state());
        assertEquals(new class_2338(8, 64, 80), lit.placement());
    }

    @Test
    void minSpacingPushesASpotOutWithinTheSearchRadius() {
        Game.play("tp 0.5 64 100.5");
        ModConfig config = new ModConfig();
        config.searchRadius = 0;
        AreaBounds flat = AreaBounds.of(new class_2338(-3, 63, 97), new class_2338(3, 63, 103));
        PlacementResolver resolver = new PlacementResolver();
        // One resolver is shared by both calls, so the first spot's placement counts against the
        // next one's spacing.
        resolver.reset(config);
        TorchCandidate first = new TorchCandidate(new class_2338(0, 63, 100));
        TorchCandidate next = new TorchCandidate(new class_2338(1, 63, 100));
        resolver.resolve(class_310.method_1551().field_1687, first, config, flat);
        resolver.resolve(class_310.method_1551().field_1687, next, config, flat);
        assertEquals(CandidateState.INVALID, next.state());
        config.searchRadius = 1;
        resolver.resolve(class_310.method_1551().field_1687, next, config, flat);
        // With a search radius of 1, the spot moves one block further out to x 2 instead of
        // failing.
        assertEquals(new class_2338(2, 64, 100), next.placement());
    }

    @Test
    void theGridStartsAtTheFirstAlignedColumnAndRespectsTheLimit() {
        ModConfig config = new ModConfig();
        config.offsetX = 2;
        TorchPlan plan = GridGenerator.create(AreaBounds.of(new class_2338(7, 63, 0), new class_2338(17, 63, 0)), config);
        List<Integer> xs = plan.candidates().stream().map(c -> c.gridColumn().method_10263()).toList();
        // offsetX 2 picks columns where x mod 5 is 2: 7, 12 and 17.
        assertEquals(List.of(7, 12, 17), xs);
        config.offsetX = 0;
        config.spacing = 0;
        assertEquals(11, GridGenerator.create(AreaBounds.of(new class_2338(7, 63, 0), new class_2338(17, 63, 0)), config)
                .candidates().size());
        config.maxColumns = 10;
        // 11 columns exceed maxColumns 10, so creation throws.
        assertThrows(IllegalArgumentException.class,
                () -> GridGenerator.create(AreaBounds.of(new class_2338(7, 63, 0), new class_2338(17, 63, 0)), config));
    }

    @Test
    void columnsInUnloadedChunksAreRetriedUntilThePlayerComesNear() {
        Game.play("tp 0.5 64 120.5");
        ModConfig config = new ModConfig();
        // Columns 0 to 300 in steps of 5 give 61. Those far from the player are in unloaded chunks
        // and stay RETRYABLE.
        TorchPlan plan = GridGenerator.create(AreaBounds.of(new class_2338(0, 63, 120), new class_2338(300, 63, 120)), config);
        TerrainScanner scanner = new TerrainScanner();
        scanner.begin(plan, config);
        scanner.tick(class_310.method_1551().field_1687, config);
        assertTrue(scanner.busy());
        assertTrue(plan.candidates().stream().anyMatch(c -> c.state() == CandidateState.RETRYABLE));
        Game.play("tp 200 64 120");
        scanner.tick(class_310.method_1551().field_1687, config);
        // Near x 200 the chunks are loaded, and one tick resolves all 61 columns.
        assertEquals(61, plan.resolved());
        assertFalse(scanner.busy());
        // A column that never loads is given up after the bounded rounds.
        Game.play("tp 0.5 64 120.5");
        scanner.begin(GridGenerator.create(AreaBounds.of(new class_2338(300, 63, 120), new class_2338(300, 63, 120)), config), config);
        // The single column at x 300 never loads from here. After 21 ticks it has been given up
        // and the scanner is idle.
        for (int i = 0; i < 21; i++) {
            scanner.tick(class_310.method_1551().field_1687, config);
        }
        assertFalse(scanner.busy());
    }

    private static TorchCandidate resolve(ModConfig config, int x, int z, AreaBounds bounds) {
        PlacementResolver resolver = new PlacementResolver();
        resolver.reset(config);
        // The candidate starts at the bounds' lowest y, and a new resolver is reset from config so
        // no earlier placement affects it.
        TorchCandidate candidate = new TorchCandidate(new class_2338(x, bounds.min().method_10264(), z));
        resolver.resolve(class_310.method_1551().field_1687, candidate, config, bounds);
        return candidate;
    }
}
