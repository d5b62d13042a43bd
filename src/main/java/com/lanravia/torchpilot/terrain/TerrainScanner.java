package com.lanravia.torchpilot.terrain;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;

import java.util.ArrayDeque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

/**
 * Drains a plan's candidate columns across ticks under a per-tick budget,
 * resolving each against the live world. Columns in unloaded chunks are
 * re-queued once the queue drains.
 */
@Environment(EnvType.CLIENT)
public final class TerrainScanner {
	private final ArrayDeque<TorchCandidate> queue = new ArrayDeque<>();
	private final PlacementResolver resolver = new PlacementResolver();
	private TorchPlan plan;
	private int total;
	private int resolvedCount;
	private int requeues;

	public void begin(TorchPlan plan, ModConfig config) {
		queue.clear();
		queue.addAll(plan.candidates());
		this.resolver.reset(config);
		this.plan = plan;
		this.total = queue.size();
		this.resolvedCount = 0;
		this.requeues = 0;
	}

	public void reset() {
		queue.clear();
		plan = null;
		total = 0;
		resolvedCount = 0;
		requeues = 0;
	}

	public boolean busy() {
		return !queue.isEmpty();
	}

	public int total() {
		return total;
	}

	public int resolvedCount() {
		return resolvedCount;
	}

	public void tick(class_638 world, ModConfig config) {
		// A budget of at least 1 keeps the scan moving even with a zero or negative setting.
		int budget = Math.max(1, config.scanBudget);
		while (budget-- > 0 && !queue.isEmpty()) {
			TorchCandidate candidate = queue.removeFirst();
			resolver.resolve(world, candidate, config, plan.bounds());
			// Every attempt counts here, including retryable ones, so this can exceed the initial
			// total.
			resolvedCount++;
		}
		// Retryable columns (unloaded chunks) get another chance at the end,
		// bounded so a column that never loads cannot spin forever.
		if (queue.isEmpty() && plan != null && requeues < 20) {
			boolean requeued = false;
			for (TorchCandidate candidate : plan.candidates()) {
				if (candidate.state() == CandidateState.RETRYABLE && candidate.placement() == null) {
					queue.add(candidate);
					requeued = true;
				}
			}
			if (requeued) {
				requeues++;
				// Total grows so that resolvedCount never passes it.
				total = Math.max(total, resolvedCount + queue.size());
			}
		}
	}
}
