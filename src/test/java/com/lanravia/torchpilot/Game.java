package com.lanravia.torchpilot;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Drives the stand-in game as a player does. Surefire forks one JVM per test class, and each class
 * boots the game once, since the window and the loaded mod live once per process.
 */
public final class Game {
    private static Path dir;

    private Game() {
    }

    /** Boots the game in a fresh game directory whose config file holds the given lines. */
    public static void start(String... configLines) {
        try {
            dir = Files.createTempDirectory("torchpilot-test");
            Files.createDirectories(dir.resolve("config"));
            Files.write(dir.resolve("config/torchpilot.properties"), List.of(configLines));
            Main.start(dir);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs console lines and returns all they printed. */
    public static String play(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(Main.run(line));
        }
        return out.toString();
    }

    public static String file(String name) {
        try {
            return Files.readString(dir.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Selects the box with the shovel (held in slot 8), standing beside each corner. */
    public static String select(int x1, int y1, int z1, int x2, int y2, int z2) {
        return play("give wooden_shovel 1 8", "slot 8",
                "tp " + (x1 + 0.5) + " " + (y1 + 1) + " " + (z1 + 0.5), "look " + x1 + " " + y1 + " " + z1, "click left",
                "tp " + (x2 + 0.5) + " " + (y2 + 1) + " " + (z2 + 0.5), "look " + x2 + " " + y2 + " " + z2, "click right",
                "slot 0");
    }

    /** The value the HUD panel shows in a row, or null when no panel is drawn. */
    public static String hudRow(String label) {
        String[] lines = play("hud").split("\n");
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].endsWith(" \"" + label + "\"")) {
                return lines[i + 1].substring(lines[i + 1].indexOf('"') + 1, lines[i + 1].length() - 1);
            }
        }
        return null;
    }
}
