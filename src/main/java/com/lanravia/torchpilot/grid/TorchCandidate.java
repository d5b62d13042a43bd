/*
 * Mutable state of one planned torch column: the fixed gridColumn, a resolved placement and wall
 * face, a CandidateState that starts at PENDING, and a retry counter. resolve sets placement, face
 * and state together, while complete, disable, retry and invalidate change only the state. Only
 * retry increments attempts, which keeps its value until resetAttempts.
 */
package com.lanravia.torchpilot.grid;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@Environment(EnvType.CLIENT)
public final class TorchCandidate {
    private final class_2338 gridColumn;
    private class_2338 placement;
    private class_2350 wallFace;
    private CandidateState state = CandidateState.PENDING;
    private int attempts;

    public TorchCandidate(class_2338 gridColumn) {
        this.gridColumn = gridColumn;
    }

    public class_2338 gridColumn() {
        return gridColumn;
    }

    public class_2338 placement() {
        return placement;
    }

    public class_2350 wallFace() {
        return wallFace;
    }

    public CandidateState state() {
        return state;
    }

    public int attempts() {
        return attempts;
    }

    /**
     * A null value clears the placement; otherwise the placement is taken from method_10062 on the
     * value.
     */
    public void resolve(class_2338 value, class_2350 face, CandidateState valueState) {
        placement = value == null ? null : value.method_10062();
        wallFace = face;
        state = valueState;
    }

    public void complete() {
        state = CandidateState.COMPLETE;
    }

    public void disable() {
        state = CandidateState.DISABLED;
    }

    /**
     * Counts the attempt and marks the candidate RETRYABLE in one step.
     */
    public void retry() {
        attempts++;
        state = CandidateState.RETRYABLE;
    }

    public void invalidate() {
        state = CandidateState.INVALID;
    }

    public void resetAttempts() {
        attempts = 0;
    }
}
