/*
 * Boots the game once with a config file holding an out-of-range spacing and an unknown mode. It
 * then checks the values the mod came up with and the menu key it registered. It also checks how
 * ModConfig.load treats each bad or out-of-range line. The second test overwrites the shared
 * config file, so it restores the saved lines in finally, leaving later reads in this JVM with the
 * original file.
 */
package com.lanravia.torchpilot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {
    @BeforeAll
    static void boot() {
        // These two lines are the clamping inputs: the first test reads spacing=40 back as 16 and
        // the unknown mode as Smart.
        Game.start("spacing=40", "mode=BOGUS");
    }

    @Test
    void modLoadsThroughFabricModJsonAndReadsItsClampedConfig() {
        assertEquals("Smart", Game.hudRow("Mode"));
        assertEquals("16", Game.hudRow("Spacing"));
        assertEquals("-", Game.hudRow("Area"));
        assertEquals("OFF", Game.hudRow("Auto"));
        class_304 menu = TorchPilotClient.instance().menuKey();
        assertTrue(class_304.ALL.contains(menu));
        assertEquals("key.keyboard.n", menu.method_1428());
        assertEquals("torchpilot:main", menu.getCategory().id().toString());
    }

    @Test
    void configClampsNumbersAndKeepsDefaultsForWhatItCannotRead() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("torchpilot.properties");
        List<String> saved = Files.readAllLines(file);
        try {
            // Each line tests a different rule: spacing 0 is raised to 1, buildRadius 99 is
            // lowered to 6, opacity -3 is raised to 0.05, and the unreadable delay keeps 4. WALL
            // is read as the enum, "nope" ends as false, and the plan hotkey string is kept as
            // written.
            Files.write(file, List.of("spacing=0", "buildRadius=99", "opacity=-3", "delay=soon", "mode=WALL",
                    "hologram=nope", "hotkey.plan=key.keyboard.k"));
            ModConfig config = ModConfig.load();
            assertEquals(1, config.spacing);
            assertEquals(6, config.buildRadius);
            assertEquals(0.05f, config.hologramOpacity);
            assertEquals(4, config.placementDelayTicks);
            assertEquals(TorchMode.WALL, config.mode);
            assertEquals(false, config.hologramEnabled);
            assertEquals("key.keyboard.k", config.hotkeys.get("plan"));
        } finally {
            // Puts the original file back even when an assertion fails, so this test leaves the
            // config as it found it.
            Files.write(file, saved);
        }
    }
}
