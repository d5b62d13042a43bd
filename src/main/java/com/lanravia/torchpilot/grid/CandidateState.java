package com.lanravia.torchpilot.grid;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Lifecycle state for a planned torch column. */
@Environment(EnvType.CLIENT)
public enum CandidateState {
    /**
     * Candidates start PENDING. TorchPlan counts VALID, RETRYABLE and COMPLETE as planned.
     */
    PENDING,
    VALID,
    INVALID,
    COMPLETE,
    DISABLED,
    RETRYABLE
}
