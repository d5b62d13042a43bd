/*
 * Persists one selection, made of two optional corners plus the dimension id, in a single
 * properties file under the loader's config directory, and reads it back only when the dimension
 * matches. save overwrites the whole file each time, so a selection stored for one dimension is
 * lost once a selection for another is saved. load yields nothing unless all six coordinates are
 * present and numeric. Read and write failures are logged and otherwise absorbed, which leaves
 * callers with an empty result or an unsaved file.
 */
package com.lanravia.torchpilot.selection;

import com.lanravia.torchpilot.config.ModConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

/**
 * Keeps the selection points in their own small properties file under the
 * config directory. Tracked per dimension, since coordinates only mean
 * something inside one of them.
 */
@Environment(EnvType.CLIENT)
public final class SelectionStore {

    /**
     * Fixed path resolved once when the class loads, so every instance shares the same file.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("torchpilot-selection.properties");

    private String dimension;
    private class_2338 first;
    private class_2338 second;

    /**
     * Store the selection for a dimension, replacing whatever the file held
     * before.
     */
    public void save(String dimension, Optional<class_2338> first, Optional<class_2338> second) {
        this.dimension = dimension;
        this.first = first.orElse(null);
        this.second = second.orElse(null);
        // A fresh Properties on each save means an absent corner leaves no keys at all, rather
        // than stale ones from the previous save.
        Properties values = new Properties();
        values.setProperty("dimension", dimension);
        first.ifPresent(pos -> {
            values.setProperty("x1", Integer.toString(pos.method_10263()));
            values.setProperty("y1", Integer.toString(pos.method_10264()));
            values.setProperty("z1", Integer.toString(pos.method_10260()));
        });
        second.ifPresent(pos -> {
            values.setProperty("x2", Integer.toString(pos.method_10263()));
            values.setProperty("y2", Integer.toString(pos.method_10264()));
            values.setProperty("z2", Integer.toString(pos.method_10260()));
        });
        try {
            // Creates the config directory if it is missing; newOutputStream then truncates any
            // existing file before store writes the new contents.
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                values.store(output, "TorchPilot selection");
            }
        } catch (IOException e) {
            // A failed write is only logged; the fields set at the top of save already hold the
            // new values.
            ModConfig.LOG.warn("Couldn't save the selection file", e);
        }
    }

    /** Whatever selection was stored for this dimension, if any. */
    public Optional<AreaSelection> load(String dimension) {
        // No file yet is an ordinary empty result, not an error.
        if (!Files.exists(FILE)) return Optional.empty();
        Properties values = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            values.load(input);
        } catch (IOException e) {
            ModConfig.LOG.warn("Couldn't read the selection file, starting without one", e);
            return Optional.empty();
        }
        // A file without a dimension key also returns empty here, since getProperty gives null and
        // equals on null is false.
        if (!dimension.equals(values.getProperty("dimension"))) return Optional.empty();
        // Both corners are required: a selection saved with only its first corner stores no
        // x2/y2/z2, so parseInt fails on the missing value and load returns empty.
        try {
            class_2338 first = new class_2338(
                    Integer.parseInt(values.getProperty("x1")),
                    Integer.parseInt(values.getProperty("y1")),
                    Integer.parseInt(values.getProperty("z1")));
            class_2338 second = new class_2338(
                    Integer.parseInt(values.getProperty("x2")),
                    Integer.parseInt(values.getProperty("y2")),
                    Integer.parseInt(values.getProperty("z2")));
            return Optional.of(new AreaSelection(first, second));
        } catch (NumberFormatException | NullPointerException e) {
            return Optional.empty();
        }
    }

    /**
     * Two corners as read from disk, kept in stored order and not normalized into min and max.
     */
    @Environment(EnvType.CLIENT)
    public record AreaSelection(class_2338 first, class_2338 second) {}
}
