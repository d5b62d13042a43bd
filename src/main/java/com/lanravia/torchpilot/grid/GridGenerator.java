/*
 * Builds a TorchPlan of evenly spaced candidate columns over an area, rejecting areas with too
 * many columns and aligning the first column on each axis to the configured offset modulo spacing.
 * Each grid point gets one candidate at the area minimum's method_10264 value.
 */
package com.lanravia.torchpilot.grid;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.util.AreaBounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class GridGenerator {
    private GridGenerator() {}

    public static TorchPlan create(AreaBounds bounds, ModConfig config) {
        // Floored at 1 because the fields are public and floorMod with a zero spacing would throw.
        int spacing = Math.max(1, config.spacing);
        if (bounds.columnCount() > Math.max(1, config.maxColumns)) {
            // Callers must catch this before a plan exists.
            throw new IllegalArgumentException("Selected area exceeds the configured scan limit");
        }
        TorchPlan plan = new TorchPlan(bounds);
        int startX = firstAligned(bounds.min().method_10263(), config.offsetX, spacing);
        int startZ = firstAligned(bounds.min().method_10260(), config.offsetZ, spacing);
        for (int x = startX; x <= bounds.max().method_10263(); x += spacing) {
            for (int z = startZ; z <= bounds.max().method_10260(); z += spacing) {
                plan.add(new TorchCandidate(new class_2338(x, bounds.min().method_10264(), z)));
            }
        }
        return plan;
    }

    /**
     * Smallest value at or above min congruent to offset modulo spacing; e.g. min=-7, offset=2,
     * spacing=5 gives floorMod(9, 5)=4 and a start of -3, and floorMod keeps this non-negative for
     * negative coordinates.
     */
    private static int firstAligned(int min, int offset, int spacing) {
        return min + Math.floorMod(offset - min, spacing);
    }
}
