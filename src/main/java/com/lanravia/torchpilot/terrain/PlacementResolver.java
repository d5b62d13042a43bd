/*
 * Turns a candidate's grid column into a torch position and face, marking it RETRYABLE when its
 * chunk is not loaded and INVALID when no legal site is found. resolve walks square rings of
 * columns inside the area bounds, bestInColumn scores ground and wall sites bottom-up, and isFree
 * and tooClose veto sites. The resolved set persists across resolve calls until reset, so each
 * accepted placement keeps later ones at least minSpacing away.
 */
package com.lanravia.torchpilot.terrain;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.lighting.LightingService;
import com.lanravia.torchpilot.util.AreaBounds;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public final class PlacementResolver {
	/**
	 * Fixed order for the neighbour count and wall facings; on equal scores the earlier facing is
	 * kept, since replacement needs a strictly higher score.
	 */
	private static final class_2350[] HORIZONTALS = {
		class_2350.field_11043,
		class_2350.field_11035,
		class_2350.field_11039,
		class_2350.field_11034
	};

	private final LightingService lighting = new LightingService();
	/**
	 * Packed positions accepted so far, existing torches included, which tooClose checks new sites
	 * against.
	 */
	private final Set<Long> resolved = new HashSet<>();
	private int minSpacing;

	public void reset(ModConfig config) {
		resolved.clear();
		// Spacing below 1 is clamped to 1, so tooClose then checks only the exact position.
		minSpacing = Math.max(1, config.minTorchSpacing);
	}

	/**
	 * Resolves a column to a concrete placement — or classifies it INVALID.
	 * Examines the ideal column plus (in every mode except GRID) rings of fallback
	 * columns, stopping at the first ring that yields a legal option and keeping
	 * the highest-scoring option of that ring.
	 */
	public void resolve(class_638 world, TorchCandidate candidate, ModConfig config, AreaBounds bounds) {
		class_2338 grid = candidate.gridColumn();
		// Shifting by 4 gives the chunk index with floor rounding (x = -1 gives -1, x = 17 gives
		// 1); TerrainScanner queues RETRYABLE columns again once its queue drains.
		if (!world.method_8393(grid.method_10263() >> 4, grid.method_10260() >> 4)) {
			candidate.resolve(null, null, CandidateState.RETRYABLE);
			return;
		}
		// GRID keeps the exact column; other modes clamp searchRadius to 0..4, so 7 becomes 4.
		int radius = config.mode == TorchMode.GRID ? 0 : Math.max(0, Math.min(4, config.searchRadius));
		Option best = null;
		// Stops after the first ring that yields any option, so an inner-ring site beats a
		// higher-scoring outer one.
		for (int ring = 0; ring <= radius && best == null; ring++) {
			for (int dx = -ring; dx <= ring; dx++) {
				for (int dz = -ring; dz <= ring; dz++) {
					// Only cells exactly on ring r are visited: ring 1 has 8 cells, ring 2 has 16.
					if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
						continue;
					}
					int x = grid.method_10263() + dx;
					int z = grid.method_10260() + dz;
					if (x < bounds.min().method_10263() || x > bounds.max().method_10263()
						|| z < bounds.min().method_10260() || z > bounds.max().method_10260()) {
						continue;
					}
					// The distance passed is Manhattan, so a corner such as (1,1) costs 4 points
					// and an edge cell (1,0) costs 2.
					Option option = bestInColumn(world, config, bounds, x, z, grid, Math.abs(dx) + Math.abs(dz));
					if (option != null && (best == null || option.score() > best.score())) {
						best = option;
					}
				}
			}
		}
		if (best == null) {
			candidate.resolve(null, null, CandidateState.INVALID);
			return;
		}
		resolved.add(best.pos().method_10063());
		// A column that already holds a torch resolves as COMPLETE rather than VALID.
		candidate.resolve(best.pos(), best.face(), best.alreadyLit() ? CandidateState.COMPLETE : CandidateState.VALID);
	}

	/** Best legal placement in a single (x, z) column, scored bottom-up. */
	private Option bestInColumn(
		class_638 world,
		ModConfig config,
		AreaBounds bounds,
		int x,
		int z,
		class_2338 ideal,
		int ringDistance
	) {
		// In LIGHT_LEVEL and HYBRID modes, or when detectLightSources is set, LightingService can
		// veto a site.
		boolean lightRequired = config.mode == TorchMode.LIGHT_LEVEL
			|| config.mode == TorchMode.HYBRID
			|| config.detectLightSources;
		Option best = null;
		int minY = bounds.min().method_10264();
		int maxY = bounds.max().method_10264();

		// Ground placements: site above a non-air floor.
		for (int floorY = minY; floorY <= maxY; floorY++) {
			// The site is one block above the floor level being scanned.
			class_2338 pos = new class_2338(x, floorY + 1, z);
			class_2680 site = world.method_8320(pos);
			// An existing torch in the column counts as complete coverage.
			if (site.method_27852(class_2246.field_10336) || site.method_27852(class_2246.field_10099)) {
				class_2350 face = site.method_28498(class_2555.field_11731)
					? site.method_11654(class_2555.field_11731)
					: null;
				// Returns at once with the maximum score, so the existing torch wins over every
				// other site in its ring.
				return new Option(pos, face, Integer.MAX_VALUE, true);
			}
			if (!isFree(world, pos)) {
				continue;
			}
			class_2680 floor = world.method_8320(pos.method_10074());
			if (floor.method_26215() || floor.method_26164(class_3481.field_15503) || !floor.method_26227().method_15769()) {
				continue;
			}
			if (!class_2246.field_10336.method_9564().method_26184(world, pos)) {
				continue;
			}
			if (lightRequired && !lighting.needsTorch(world, pos, config)) {
				continue;
			}
			if (tooClose(pos)) {
				continue;
			}
			int neighbors = 0;
			for (class_2350 direction : HORIZONTALS) {
				if (!world.method_8320(pos.method_10074().method_10093(direction)).method_45474()) {
					neighbors++;
				}
			}
			// Lower floors and nearer columns win: floorY = minY + 1 with three counted neighbours
			// at distance 1 scores 8 + 6 - 3 - 2 = 9.
			int score = 8 + neighbors * 2 - (floorY - minY) * 3 - ringDistance * 2;
			if (best == null || score > best.score()) {
				best = new Option(pos, null, score, false);
			}
		}

		// Wall placements, when allowed and when ground is not forced.
		if (config.allowWalls && config.mode != TorchMode.GROUND) {
			for (int y = minY; y <= maxY; y++) {
				class_2338 pos = new class_2338(x, y, z);
				if (!isFree(world, pos)) {
					continue;
				}
				for (class_2350 facing : HORIZONTALS) {
					class_2680 wallState = class_2246.field_10099.method_9564()
						.method_11657(class_2555.field_11731, facing);
					if (!wallState.method_26184(world, pos)) {
						continue;
					}
					class_2338 support = pos.method_10093(facing.method_10153());
					// The support is the block behind the torch, opposite its facing, rejected by
					// the same tag check used for floors.
					if (world.method_8320(support).method_26164(class_3481.field_15503)) {
						continue;
					}
					if (lightRequired && !lighting.needsTorch(world, pos, config)) {
						continue;
					}
					if (tooClose(pos)) {
						continue;
					}
					// At y = minY and distance 0 a wall scores 14 in WALL mode or 5 otherwise,
					// while a lowest-floor ground site scores 8 to 16 by neighbour count.
					int score = (config.mode == TorchMode.WALL ? 14 : 5) - (y - minY) * 3 - ringDistance * 2;
					if (best == null || score > best.score()) {
						best = new Option(pos, facing, score, false);
					}
				}
			}
		}
		return best;
	}

	/**
	 * A site is free only when it and the block above both pass every check here, giving two
	 * blocks of clearance.
	 */
	private boolean isFree(class_638 world, class_2338 pos) {
		if (!world.method_8320(pos).method_45474()) {
			return false;
		}
		if (!world.method_8316(pos).method_15769() || !world.method_8316(pos.method_10084()).method_15769()) {
			return false;
		}
		return world.method_8320(pos.method_10084()).method_45474();
	}

	/** Proximity veto against already-resolved positions within the minimum spacing. */
	private boolean tooClose(class_2338 pos) {
		// Scans a cube of side 2 × minSpacing − 1 around pos; spacing 3 gives reach 2 and 125
		// lookups.
		int reach = minSpacing - 1;
		for (int dx = -reach; dx <= reach; dx++) {
			for (int dy = -reach; dy <= reach; dy++) {
				for (int dz = -reach; dz <= reach; dz++) {
					if (resolved.contains(class_2338.method_10064(pos.method_10263() + dx,
						pos.method_10264() + dy, pos.method_10260() + dz))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * score is Integer.MAX_VALUE and alreadyLit true only for an existing torch.
	 */
	@Environment(EnvType.CLIENT)
	private record Option(class_2338 pos, class_2350 face, int score, boolean alreadyLit) {
	}
}
