/*
 * Holds the candidates of one area keyed by column, so each pair of method_10263 and method_10260
 * values maps to at most one candidate, kept in insertion order. The counting methods rescan every
 * candidate on each call.
 */
package com.lanravia.torchpilot.grid;

import com.lanravia.torchpilot.util.AreaBounds;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class TorchPlan {
    private final AreaBounds bounds;
    private final Map<Long, TorchCandidate> candidates = new LinkedHashMap<>();

    public TorchPlan(AreaBounds bounds) {
        this.bounds = bounds;
    }

    public AreaBounds bounds() {
        return bounds;
    }

    public void add(TorchCandidate candidate) {
        // The key uses 0 as its middle coordinate, so candidates that differ only in method_10264
        // share a key, and a later add replaces the earlier candidate but keeps its original
        // position in the map.
        candidates.put(class_2338.method_10064(candidate.gridColumn().method_10263(), 0, candidate.gridColumn().method_10260()), candidate);
    }

    public Collection<TorchCandidate> candidates() {
        // The live view of the map, so removing through it removes from the plan.
        return candidates.values();
    }

    public int planned() {
        int count = 0;
        // PENDING, INVALID and DISABLED candidates are not counted.
        for (TorchCandidate candidate : candidates.values()) if (candidate.state() == CandidateState.VALID || candidate.state() == CandidateState.RETRYABLE || candidate.state() == CandidateState.COMPLETE) count++;
        return count;
    }

    public int resolved() {
        int count = 0;
        // Counts by non-null placement regardless of state.
        for (TorchCandidate candidate : candidates.values()) if (candidate.placement() != null) count++;
        return count;
    }

    public int completed() {
        int count = 0;
        for (TorchCandidate candidate : candidates.values()) if (candidate.state() == CandidateState.COMPLETE) count++;
        return count;
    }
}
