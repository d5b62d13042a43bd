package com.lanravia.torchpilot.placement;

import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * Watches the live world and marks a candidate complete as soon as a torch or wall torch
 * stands at its placement, however it got there.
 */
@Environment(EnvType.CLIENT)
public final class ManualCompletionWatcher {
    private int counter;

    public void tick(class_310 client, TorchPlan plan) {
        if (plan == null || client.field_1687 == null || client.field_1724 == null) return;
        // The counter advances every call; the scan runs only on every tenth.
        if (++counter % 10 != 0) return; // ~twice a second
        for (TorchCandidate candidate : plan.candidates()) {
            class_2338 pos = candidate.placement();
            // Only COMPLETE and DISABLED are skipped; any other state can be completed.
            if (pos == null || candidate.state() == CandidateState.COMPLETE
                    || candidate.state() == CandidateState.DISABLED) continue;
            // x and z are shifted right by 4 (e.g. -1 >> 4 = -1, 31 >> 4 = 1); positions failing
            // this check are not read.
            if (!client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) continue;
            class_2680 state = client.field_1687.method_8320(pos);
            // Any torch or wall torch counts, whoever placed it.
            if (state.method_27852(class_2246.field_10336) || state.method_27852(class_2246.field_10099)) {
                candidate.complete();
            }
        }
    }
}
