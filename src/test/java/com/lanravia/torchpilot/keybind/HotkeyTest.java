/*
 * Presses keys and chords through the console and reads the action bar replies. This checks which
 * bindings fire, when they are suppressed, and that a change is saved. The last test checks
 * Hotkey.parse, serialize and display directly, without the game loop. Toggles flipped here, such
 * as auto build, F1 and the hologram, are pressed again so the shared game keeps its state.
 */
package com.lanravia.torchpilot.keybind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.Game;
import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.TorchMode;
import com.lanravia.torchpilot.gui.SettingsScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HotkeyTest {
    @BeforeAll
    static void boot() {
        Game.start();
    }

    @Test
    void pressingMCyclesTheModeAndSavesIt() {
        // Starts from SMART so the cycle order is known whatever earlier tests left: Smart, then
        // Wall, then Light Lvl.
        TorchPilotClient.instance().config().mode = TorchMode.SMART;
        assertEquals("[action bar] TorchPilot: Mode: Wall\n", Game.play("key m"));
        assertEquals("[action bar] TorchPilot: Mode: Light Lvl\n", Game.play("key m"));
        assertTrue(Game.file("config/torchpilot.properties").contains("mode=LIGHT_LEVEL"));
    }

    @Test
    void aComboFiresOnlyWithExactlyItsModifiers() {
        // Each press is a bound key with the wrong modifiers: Control with m, Shift with h, and t
        // without Alt. None of them prints anything.
        assertEquals("", Game.play("key left.control+m", "key left.shift+h", "key t"));
        boolean auto = TorchPilotClient.instance().config().autoBuild;
        assertEquals("[action bar] TorchPilot: Auto build: " + (auto ? "OFF" : "ON") + "\n", Game.play("key left.alt+t"));
        // Alt+T with control also held is another chord.
        assertEquals("", Game.play("key left.control+left.alt+t"));
        Game.play("key left.alt+t");
    }

    @Test
    void hotkeysAreSuppressedWhileAScreenIsOpenAndF1HidesTheHud() {
        Game.play("key n");
        assertInstanceOf(SettingsScreen.class, class_310.method_1551().field_1755);
        // While a screen is open, m prints nothing and the mode stays unchanged.
        assertEquals("", Game.play("key m"));
        Game.play("key escape");
        assertNull(class_310.method_1551().field_1755);
        Game.play("key f1");
        // After F1 no panel rows are drawn, so hudRow returns null. The second F1 shows the HUD
        // again.
        assertNull(Game.hudRow("Mode"));
        Game.play("key f1");
        // Strips the action bar prefix and newline, leaving only the message. The following H
        // turns the hologram back on.
        assertEquals("Hologram: OFF", Game.play("key h").replaceAll(".*TorchPilot: |\n", ""));
        Game.play("key h");
    }

    @Test
    void combosParseAndSerializeBackOrBecomeUnbound() {
        String combo = "key.keyboard.left.control+key.keyboard.left.shift+key.keyboard.k";
        Hotkey parsed = Hotkey.parse(combo);
        assertEquals(combo, parsed.serialize());
        assertEquals(75, parsed.trigger().method_1444());
        // The last key, k, is the trigger, and the Control and Shift keys before it are the two
        // modifiers.
        assertEquals(2, parsed.modifiers().size());
        assertEquals("key.mouse.right", Hotkey.parse("key.mouse.right").serialize());
        // null, blank, wrong case, an unknown key name, an unknown part inside a combo, and a
        // combo made only of modifiers must each parse as unbound.
        for (String bad : new String[] {null, " ", "UNBOUND", "key.keyboard.nope", "key.keyboard.g+bogus",
                "key.keyboard.unknown", "key.keyboard.left.alt+key.keyboard.left.shift"}) {
            assertTrue(Hotkey.parse(bad).isUnbound(), String.valueOf(bad));
        }
        assertEquals("unbound", Hotkey.unbound().serialize());
        assertFalse(Hotkey.isModifier(71));
        assertEquals("Control + Shift + K", parsed.display().getString());
    }
}
