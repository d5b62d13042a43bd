/*
 * Placement modes with short display labels; next() cycles through them in declaration order,
 * wrapping from HYBRID to GROUND, so reordering the constants changes the cycle.
 */
package com.lanravia.torchpilot.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum TorchMode {
    GROUND("Ground"),
    SMART("Smart"),
    WALL("Wall"),
    LIGHT_LEVEL("Light Lvl"),
    GRID("Grid"),
    HYBRID("Hybrid");

    private final String label;

    TorchMode(String label) {
        this.label = label;
    }

    public TorchMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public String shortLabel() {
        return label;
    }
}
