package com.lanravia.torchpilot.selection;

import com.lanravia.torchpilot.util.AreaBounds;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/**
 * The active selection. Corners may be set in any order and are stored as
 * immutable copies.
 */
@Environment(EnvType.CLIENT)
public final class SelectionManager {
    private class_2338 first;
    private class_2338 second;

    public void setFirst(class_2338 pos) {
        // Stored as a copy, so later changes to the caller's position don't move the corner.
        first = pos.method_10062();
    }

    public void setSecond(class_2338 pos) {
        second = pos.method_10062();
    }

    public void clear() {
        first = null;
        second = null;
    }

    public Optional<class_2338> first() {
        return Optional.ofNullable(first);
    }

    public Optional<class_2338> second() {
        return Optional.ofNullable(second);
    }

    /** The area spanned by both corners, present only once both are known. */
    public Optional<AreaBounds> bounds() {
        // Empty until both corners are set. AreaBounds.of receives the corners in whatever order
        // they were set.
        if (first == null || second == null) return Optional.empty();
        return Optional.of(AreaBounds.of(first, second));
    }
}
