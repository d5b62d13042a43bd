/*
 * Checks whether a torch could go at a candidate's spot, returning false at the first failed test.
 * The tests run in this order: a loaded spot; a block that passes method_45474 with an empty
 * fluid; the intended floor or wall torch state passing method_26184; and, if configured, no torch
 * nearby within the spacing.
 */
package com.lanravia.torchpilot.placement;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.grid.TorchCandidate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class PlacementValidator {
    public boolean canPlace(class_638 world, class_746 player, TorchCandidate candidate, ModConfig config) {
        class_2338 pos = candidate.placement();
        // >> 4 floors the division by 16, so x = -17 gives -2 where plain division would give -1.
        if (pos == null || !world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) return false;
        if (!world.method_8320(pos).method_45474() || !world.method_8316(pos).method_15769()) return false;
        class_2680 intended = candidate.wallFace() == null
                ? class_2246.field_10336.method_9564()
                : class_2246.field_10099.method_9564().method_11657(class_2555.field_11731, candidate.wallFace());
        if (!intended.method_26184(world, pos)) return false;
        if (config.avoidExistingTorches && hasNearbyTorch(world, pos, Math.max(1, config.minTorchSpacing))) return false;
        return true;
    }

    private boolean hasNearbyTorch(class_638 world, class_2338 origin, int spacing) {
        // spacing 1 gives reach 0, which checks only the spot itself; 2 gives reach 1, and 3 or
        // more is capped at 2 on each axis.
        int reach = Math.min(2, spacing - 1);
        for (class_2338 pos : class_2338.method_25996(origin, reach, reach, reach)) {
            if (world.method_8320(pos).method_27852(class_2246.field_10336)
                    || world.method_8320(pos).method_27852(class_2246.field_10099)) return true;
        }
        return false;
    }
}
