/*
 * Holds the client settings as public mutable fields with defaults, and persists them as
 * torchpilot.properties in the Fabric config directory. load starts from a default instance,
 * overlays whatever the file provides, clamps each number to a fixed range and gathers
 * "hotkey."-prefixed entries, while save writes the same keys back without clamping. Several
 * property keys differ from their field names (hologram, hud, delay, rate, attempts, opacity), so
 * a key renamed in one method must be renamed in the other. A missing or unreadable file yields
 * defaults, and a failed save is only logged.
 */
package com.lanravia.torchpilot.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ModConfig {
    /**
     * Public so other classes can log read and write failures under the same name.
     */
    public static final Logger LOG = LoggerFactory.getLogger("TorchPilot");

    /**
     * The path is resolved again on every call rather than cached.
     */
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("torchpilot.properties");
    }

    public boolean enabled = true;
    public TorchMode mode = TorchMode.SMART;
    public boolean autoBuild = false;
    public int spacing = 5;
    public int offsetX = 0;
    public int offsetZ = 0;
    public int minTorchSpacing = 2;
    public int maxColumns = 250_000;
    public boolean allowWalls = true;
    public boolean avoidExistingTorches = true;
    public boolean detectLightSources = true;
    public boolean requireLook = false;
    public boolean allowSprint = true;
    public boolean allowSneak = true;
    public int searchRadius = 2;
    public int buildRadius = 4;
    public int placementDelayTicks = 4;
    public int placementsPerSecond = 4;
    public int maxAttempts = 3;
    public int minLight = 8;
    public int scanBudget = 128;
    public boolean hologramEnabled = true;
    public boolean selectionOutline = true;
    public boolean gridVisible = true;
    public float hologramOpacity = 0.45F;
    public boolean hudEnabled = true;
    public float hudScale = 1.0F;
    public float hudX = -1.0F;
    public float hudY = -1.0F;
    public boolean hudEdit = false;
    /**
     * Insertion-ordered; each entry is stored in the file as "hotkey." plus its key.
     */
    public Map<String, String> hotkeys = new LinkedHashMap<>();

    public static ModConfig load() {
        ModConfig config = new ModConfig();
        // No file means first run: the defaults are returned without touching the disk.
        if (!Files.exists(file())) return config;
        Properties values = new Properties();
        try (InputStream input = Files.newInputStream(file())) {
            values.load(input);
        } catch (IOException e) {
            LOG.warn("Couldn't read torchpilot.properties, using defaults", e);
            return config;
        }
        // Each lookup falls back to the field's current default when the key is absent; bool turns
        // any text other than "true" (in any case) into false, so "yes" reads as false, not as the
        // default.
        config.enabled = bool(values, "enabled", config.enabled);
        config.autoBuild = bool(values, "autoBuild", config.autoBuild);
        config.allowWalls = bool(values, "allowWalls", config.allowWalls);
        config.avoidExistingTorches = bool(values, "avoidExistingTorches", config.avoidExistingTorches);
        config.detectLightSources = bool(values, "detectLightSources", config.detectLightSources);
        config.requireLook = bool(values, "requireLook", config.requireLook);
        config.allowSprint = bool(values, "allowSprint", config.allowSprint);
        config.allowSneak = bool(values, "allowSneak", config.allowSneak);
        config.hologramEnabled = bool(values, "hologram", config.hologramEnabled);
        config.selectionOutline = bool(values, "selectionOutline", config.selectionOutline);
        config.gridVisible = bool(values, "gridVisible", config.gridVisible);
        config.hudEnabled = bool(values, "hud", config.hudEnabled);
        // Out-of-range numbers are pulled to the nearest bound, e.g. spacing=0 becomes 1 and
        // spacing=40 becomes 16; unparsable text gives the default, which is then clamped too.
        config.spacing = clamp(integer(values, "spacing", config.spacing), 1, 16);
        config.offsetX = clamp(integer(values, "offsetX", config.offsetX), -16, 16);
        config.offsetZ = clamp(integer(values, "offsetZ", config.offsetZ), -16, 16);
        config.minTorchSpacing = clamp(integer(values, "minTorchSpacing", config.minTorchSpacing), 1, 4);
        config.maxColumns = clamp(integer(values, "maxColumns", config.maxColumns), 256, 250_000);
        config.searchRadius = clamp(integer(values, "searchRadius", config.searchRadius), 0, 4);
        config.buildRadius = clamp(integer(values, "buildRadius", config.buildRadius), 1, 6);
        config.placementDelayTicks = clamp(integer(values, "delay", config.placementDelayTicks), 1, 40);
        config.placementsPerSecond = clamp(integer(values, "rate", config.placementsPerSecond), 1, 20);
        config.maxAttempts = clamp(integer(values, "attempts", config.maxAttempts), 1, 10);
        config.minLight = clamp(integer(values, "minLight", config.minLight), 0, 14);
        config.scanBudget = clamp(integer(values, "scanBudget", config.scanBudget), 16, 2048);
        config.hologramOpacity = clamp(decimal(values, "opacity", config.hologramOpacity), 0.05F, 1.0F);
        config.hudScale = clamp(decimal(values, "hudScale", config.hudScale), 0.5F, 2.0F);
        config.hudX = clamp(decimal(values, "hudX", config.hudX), -1.0F, 1.0F);
        config.hudY = clamp(decimal(values, "hudY", config.hudY), -1.0F, 1.0F);
        try {
            // valueOf needs the exact, case-sensitive constant name such as LIGHT_LEVEL, not the
            // label "Light Lvl"; an unknown name leaves the default SMART.
            config.mode = TorchMode.valueOf(values.getProperty("mode", config.mode.name()));
        } catch (IllegalArgumentException ignored) {
        }
        // "hotkey.x" is stored under the key "x"; the map's order follows stringPropertyNames,
        // which need not match the order of lines in the file.
        for (String name : values.stringPropertyNames()) {
            if (name.startsWith("hotkey.")) {
                config.hotkeys.put(name.substring("hotkey.".length()), values.getProperty(name));
            }
        }
        return config;
    }

    /**
     * Writes the fields as they are, so any out-of-range value set in memory is only corrected by
     * the next load.
     */
    public void save() {
        Properties values = new Properties();
        values.setProperty("enabled", Boolean.toString(enabled));
        values.setProperty("autoBuild", Boolean.toString(autoBuild));
        values.setProperty("allowWalls", Boolean.toString(allowWalls));
        values.setProperty("avoidExistingTorches", Boolean.toString(avoidExistingTorches));
        values.setProperty("detectLightSources", Boolean.toString(detectLightSources));
        values.setProperty("requireLook", Boolean.toString(requireLook));
        values.setProperty("allowSprint", Boolean.toString(allowSprint));
        values.setProperty("allowSneak", Boolean.toString(allowSneak));
        values.setProperty("hologram", Boolean.toString(hologramEnabled));
        values.setProperty("selectionOutline", Boolean.toString(selectionOutline));
        values.setProperty("gridVisible", Boolean.toString(gridVisible));
        values.setProperty("hud", Boolean.toString(hudEnabled));
        values.setProperty("spacing", Integer.toString(spacing));
        values.setProperty("offsetX", Integer.toString(offsetX));
        values.setProperty("offsetZ", Integer.toString(offsetZ));
        values.setProperty("minTorchSpacing", Integer.toString(minTorchSpacing));
        values.setProperty("maxColumns", Integer.toString(maxColumns));
        values.setProperty("searchRadius", Integer.toString(searchRadius));
        values.setProperty("buildRadius", Integer.toString(buildRadius));
        values.setProperty("delay", Integer.toString(placementDelayTicks));
        values.setProperty("rate", Integer.toString(placementsPerSecond));
        values.setProperty("attempts", Integer.toString(maxAttempts));
        values.setProperty("minLight", Integer.toString(minLight));
        values.setProperty("scanBudget", Integer.toString(scanBudget));
        values.setProperty("opacity", Float.toString(hologramOpacity));
        values.setProperty("hudScale", Float.toString(hudScale));
        values.setProperty("hudX", Float.toString(hudX));
        values.setProperty("hudY", Float.toString(hudY));
        values.setProperty("mode", mode.name());
        for (Map.Entry<String, String> entry : hotkeys.entrySet()) {
            values.setProperty("hotkey." + entry.getKey(), entry.getValue());
        }
        try {
            // The directories must exist before the stream is opened; newOutputStream then
            // truncates any existing file.
            Files.createDirectories(file().getParent());
            try (OutputStream output = Files.newOutputStream(file())) {
                values.store(output, "TorchPilot");
            }
        } catch (IOException e) {
            LOG.warn("Couldn't save torchpilot.properties", e);
        }
    }

    private static boolean bool(Properties properties, String key, boolean fallback) {
        return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)));
    }

    /**
     * When the key is absent the fallback is turned into text and parsed back; text such as "5x"
     * throws NumberFormatException and yields the fallback.
     */
    private static int integer(Properties properties, String key, int fallback) {
        try {
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float decimal(Properties properties, String key, float fallback) {
        try {
            return Float.parseFloat(properties.getProperty(key, Float.toString(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Math.min caps at max, then Math.max lifts to min, e.g. clamp(-20, -16, 16) returns -16.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
