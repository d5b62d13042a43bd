/*
 * Drives the settings screen through clicks at fixed screen coordinates. After each change it
 * checks both the live config held by TorchPilotClient and the properties file written to the game
 * directory. The game is booted once per class, so config values and saved files carry over
 * between tests. Each test therefore undoes what it changed, with a right click on a row, a page
 * reset or a second toggle press. Every test opens the screen with "key n", and close() dismisses
 * whatever screen is left afterwards.
 */
package com.lanravia.torchpilot.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.keybind.Hotkey;
import com.terraformersmc.modmenu.gui.ModsScreen;

import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Screen coordinates: categories at x 50 (General y 28, then every 20 px), rows' controls at x 283-413. */
class SettingsTest {
    private static final String GAMEPLAY = "click 50 48";
    private static final String VISUALS = "click 50 68";
    private static final String PERFORMANCE = "click 50 88";
    private static final String CONTROLS = "click 50 108";
    private static final String ADVANCED = "click 50 128";
    /**
     * Resets only the page currently shown, so it follows a category click, as in the slider test,
     * which resets three pages in turn.
     */
    private static final String RESET_PAGE = "click 158 226";

    @BeforeAll
    static void boot() {
        Game.start();
    }

    @AfterEach
    void close() {
        // Escape is sent only when a screen is still open. Two presses are needed because a key
        // capture still running swallows the first Escape and leaves the screen open, as the
        // hotkey test shows.
        if (class_310.method_1551().field_1755 != null) {
            Game.play("key escape", "key escape");
        }
    }

    /**
     * The same config instance the screen edits, so assertions see a change without reloading the
     * file.
     */
    private static ModConfig config() {
        return TorchPilotClient.instance().config();
    }

    /**
     * Read from the temporary game directory created by Game.start, where the screen writes on
     * each change.
     */
    private static String saved() {
        return Game.file("config/torchpilot.properties");
    }

    @Test
    void aToggleChangedOnTheScreenIsSavedMarkedAndResetByRightClick() {
        Game.play("key n");
        assertTrue(Game.play("screen").contains("widget 283,48 130x20 \"Enabled: On\""));
        // The point 330,58 lies inside the Enabled toggle listed at 283,48 with size 130x20.
        Game.play("click 330 58");
        assertFalse(config().enabled);
        assertTrue(saved().contains("enabled=false"));
        String screen = Game.play("screen");
        // A row whose value differs from its default gets "•" after its label.
        assertTrue(screen.contains("\"Enabled: Off\"") && screen.contains("\"Enabled •\""), screen);
        // A right click on the row's label at x 200 puts that setting back to its default and
        // removes the mark.
        Game.play("click right 200 58");
        assertTrue(config().enabled);
        assertTrue(Game.play("screen").contains("\"Enabled\""));
        // Set directly to check that closing the screen with Escape also switches HUD edit mode
        // off.
        config().hudEdit = true;
        Game.play("key escape");
        assertNull(class_310.method_1551().field_1755);
        assertFalse(config().hudEdit);
    }

    @Test
    void slidersSnapToTheirStepsAndTheModeButtonCycles() {
        // A single click on the General page's mode button advances Smart to Wall.
        Game.play("key n", "click 330 92");
        assertTrue(Game.play("screen").contains("\"Mode: Wall\""));
        // A click near the slider's right end snaps to the top step, 6, the same ceiling the
        // config loader clamps to.
        Game.play(GAMEPLAY, "click 410 78");
        assertEquals(6, config().buildRadius);
        assertTrue(saved().contains("buildRadius=6"));
        Game.play(PERFORMANCE, "click 348 78");
        assertEquals(256, config().scanBudget);
        Game.play(VISUALS, "click 324 92");
        assertTrue(Game.play("screen").contains("\"Hologram opacity: 0.35\""));
        assertEquals(0.35f, config().hologramOpacity, 1e-5);
        Game.play("key escape");
        // The screen is reopened before the resets, and each RESET_PAGE restores only the page
        // picked just before it, bringing back defaults 4, 128 and 0.45.
        Game.play("key n", GAMEPLAY, RESET_PAGE, PERFORMANCE, RESET_PAGE, VISUALS, RESET_PAGE);
        assertEquals(4, config().buildRadius);
        assertEquals(128, config().scanBudget);
        assertEquals(0.45f, config().hologramOpacity);
    }

    @Test
    void searchListsMatchesUnderTheirCategoriesAndTheListScrolls() {
        // The point 250,29 focuses the search box. Typed text is appended to it, which is why
        // "type zzz" later makes the query "radiuszzz".
        Game.play("key n", "click 250 29", "type radius");
        String screen = Game.play("screen");
        // The results are grouped under category headings, so both Gameplay's "Build radius" and
        // Advanced's "Search radius" appear.
        assertTrue(screen.contains("text 156,7 #FFFFAA00 \"TorchPilot Settings\"")
                && screen.contains("text 112,52 #FFFFAA00 \"Gameplay\"") && screen.contains("\"Build radius\"")
                && screen.contains("#FFFFAA00 \"Advanced\"") && screen.contains("\"Search radius\""), screen);
        Game.play("type zzz");
        assertTrue(Game.play("screen").contains("No settings match \"radiuszzz\""));
        Game.play("key escape", "key n", GAMEPLAY);
        assertFalse(Game.play("screen").contains("\"While sneaking\""));
        // A negative amount scrolls the list down, bringing rows below the visible area into view.
        Game.play("scroll 300 150 -2");
        assertTrue(Game.play("screen").contains("\"While sneaking\""));
        // The scrollbar's bottom end scrolls to the end of the list.
        Game.play("click 416 210");
        assertTrue(Game.play("screen").contains("\"Avoid existing torches\""));
    }

    @Test
    void aHotkeyIsReboundByCaptureAndThenFiresOnlyWithThatChord() {
        // On the Controls page, the point 330,92 is the plan hotkey's capture button, and "> press
        // a key <" shows that capture started.
        Game.play("key n", CONTROLS, "click 330 92");
        assertTrue(Game.play("screen").contains("\"> press a key <\""));
        Game.play("key left.control+left.shift+k", "key escape");
        // Pulls the plan line's value out of the file. The next assertion accepts either modifier
        // order, since only the set of modifiers matters.
        String plan = saved().replaceAll("(?s).*hotkey.plan=([^\\n]*).*", "$1");
        assertTrue(plan.equals("key.keyboard.left.control+key.keyboard.left.shift+key.keyboard.k")
                || plan.equals("key.keyboard.left.shift+key.keyboard.left.control+key.keyboard.k"), plan);
        // Clears the selection, so the new chord can be recognised by its "Select an area first"
        // reply.
        Game.play("key left.alt+c");
        // The old key g no longer fires anything.
        assertEquals("", Game.play("key g"));
        assertTrue(Game.play("key left.control+left.shift+k").contains("Select an area first"));
        // Clear unbinds; a mouse click while recording binds that button; Escape cancels.
        Game.play("key n", CONTROLS, "click 396 92");
        assertTrue(saved().contains("hotkey.plan=unbound"));
        Game.play("click 330 92", "click middle");
        assertTrue(saved().contains("hotkey.plan=key.mouse.middle"));
        Game.play("click 330 92", "key escape", "key t");
        assertTrue(saved().contains("hotkey.plan=key.mouse.middle"));
        Game.play(RESET_PAGE);
        assertTrue(saved().contains("hotkey.plan=key.keyboard.g"));
    }

    @Test
    void theMenuKeyTakesOneKeyIsSavedInOptionsAndReadBackAtStart() throws Exception {
        // Shift is held here, yet only j is saved, because the menu key stores a single key.
        Game.play("key n", CONTROLS, "click 330 58", "key left.shift+j", "key escape");
        assertTrue(Game.file("options.txt").contains("key_key.torchpilot.open_settings:key.keyboard.j"));
        // As at the next start: the binding is whatever options.txt holds.
        TorchPilotClient.instance().menuKey().method_1422(class_3675.field_16237);
        class_310.method_1551().field_1690.load();
        // n no longer opens a screen, so the output holds nothing beyond the empty screen dump.
        assertEquals("", Game.play("key n", "screen").replace("[screen] none\n", ""));
        Game.play("key j");
        assertInstanceOf(SettingsScreen.class, class_310.method_1551().field_1755);
        Game.play(CONTROLS, RESET_PAGE);
        assertTrue(Game.file("options.txt").contains("key_key.torchpilot.open_settings:key.keyboard.n"));
    }

    @Test
    void resetAllSettingsRestoresEveryDefault() {
        // Both changes are made in memory without the screen, so "reset all" must restore and save
        // them itself.
        config().spacing = 9;
        TorchPilotClient.instance().hotkeys().setBinding("mode", Hotkey.unbound());
        // Scrolling down three steps on the Advanced page brings the reset-all button to y 200.
        Game.play("key n", ADVANCED, "scroll 300 150 -3");
        assertEquals("[action bar] TorchPilot: Settings reset\n", Game.play("click 260 200"));
        assertEquals(5, config().spacing);
        assertTrue(saved().contains("hotkey.mode=key.keyboard.m") && saved().contains("spacing=5"));
    }

    @Test
    void modMenusConfigureButtonOpensTheSettingsAndDoneReturnsToIt() {
        // The point 213,50 is the configure button that the mods list shows for this mod.
        Game.play("modmenu", "click 213 50");
        assertInstanceOf(SettingsScreen.class, class_310.method_1551().field_1755);
        // Done returns to the screen that opened the settings, and the next click leaves the mods
        // list with no screen open.
        Game.play("click 369 226");
        assertInstanceOf(ModsScreen.class, class_310.method_1551().field_1755);
        Game.play("click 213 222");
        assertNull(class_310.method_1551().field_1755);
    }
}
