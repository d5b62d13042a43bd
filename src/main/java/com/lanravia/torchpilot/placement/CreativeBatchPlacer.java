package com.lanravia.torchpilot.placement;

import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

/**
 * Batched placer for hosted worlds.
 *
 * <p>It writes torches directly into the world on the integrated server thread, one batch at a
 * time. When the client is not hosting a single-player world, the pending fill is dropped.</p>
 */
@Environment(EnvType.CLIENT)
public final class CreativeBatchPlacer {
    /** Blocks placed per batch. */
    private static final int PER_TICK = 64;

    /**
     * Both fields are written inside the server-thread task and read on the client thread.
     */
    private volatile int remaining;
    private volatile boolean batchInFlight;

    /** Number of pending targets. */
    public int start(TorchPlan plan) {
        int reachable = 0;
        for (TorchCandidate candidate : plan.candidates()) {
            if (candidate.state() == CandidateState.VALID || candidate.state() == CandidateState.RETRYABLE) reachable++;
        }
        // A count, not a list: placements lower it, and a batch under the cap ends the fill.
        this.remaining = reachable;
        this.batchInFlight = false;
        return reachable;
    }

    public boolean busy() {
        return remaining > 0;
    }

    /** Places one batch of torches directly on the hosted world. */
    public void tick(class_310 client, TorchPlan plan) {
        if (remaining <= 0) return;
        // Any pending fill is cleared before a batch is queued when these checks fail.
        if (client.field_1724 == null || !client.method_1496()) {
            // Not hosting a world: drop the pending fill.
            remaining = 0;
            return;
        }
        class_1132 server = client.method_1576();
        if (server == null) {
            remaining = 0;
            return;
        }
        // Only one batch is queued at a time; the flag is cleared in finally even on an early
        // return or exception.
        if (batchInFlight) return;
        batchInFlight = true;
        // The dimension key is read on the client thread before handing off to the server thread.
        class_5321<class_1937> dim = client.field_1687 == null ? null : client.field_1687.method_27983();
        server.execute(() -> {
            try {
                class_3218 world = dim == null ? null : server.method_3847(dim);
                if (world == null) {
                    // No world to place in: drop the pending fill, as when not hosting.
                    remaining = 0;
                    return;
                }
                int placed = 0;
                for (TorchCandidate candidate : plan.candidates()) {
                    // Caps a batch at PER_TICK placements; e.g. 150 reachable take three batches:
                    // 64, 64, 22.
                    if (placed >= PER_TICK) break;
                    if (candidate.state() != CandidateState.VALID && candidate.state() != CandidateState.RETRYABLE) continue;
                    class_2338 pos = candidate.placement();
                    if (pos == null) continue;
                    class_2680 state = candidate.wallFace() == null
                            ? class_2246.field_10336.method_9564()
                            : class_2246.field_10099.method_9564()
                                    .method_11657(class_2555.field_11731, candidate.wallFace());
                    // Positions where the torch state fails this check are marked for retry and do
                    // not count toward the cap.
                    if (!state.method_26184(world, pos)) {
                        candidate.retry();
                        continue;
                    }
                    if (world.method_8501(pos, state)) {
                        candidate.complete();
                        placed++;
                    } else {
                        candidate.retry();
                    }
                }
                // A batch under the cap has tried every pending spot, so the spots left (done by
                // hand, without a placement, or unable to hold a torch) end the fill instead of
                // being queued again every tick.
                remaining = placed < PER_TICK ? 0 : Math.max(0, remaining - placed);
            } finally {
                batchInFlight = false;
            }
            // Not reached after the world == null return. The message is posted back to the client
            // thread.
            if (remaining == 0) {
                client.execute(() -> TorchPilotClient.instance().message("Creative fill finished"));
            }
        });
    }
}
