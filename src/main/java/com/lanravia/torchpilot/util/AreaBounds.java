/*
 * Holds an inclusive box as min and max corners; of normalizes any two corners into it for the
 * size and containment checks.
 */
package com.lanravia.torchpilot.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/** Normalized inclusive block bounds of a plan area. */
@Environment(EnvType.CLIENT)
public record AreaBounds(class_2338 min, class_2338 max) {
	/**
	 * Takes the per-axis minimum and maximum, so (5,70,-3) and (1,64,2) give min (1,64,-3) and max
	 * (5,70,2).
	 */
	public static AreaBounds of(class_2338 first, class_2338 second) {
		return new AreaBounds(
			new class_2338(
				Math.min(first.method_10263(), second.method_10263()),
				Math.min(first.method_10264(), second.method_10264()),
				Math.min(first.method_10260(), second.method_10260())
			),
			new class_2338(
				Math.max(first.method_10263(), second.method_10263()),
				Math.max(first.method_10264(), second.method_10264()),
				Math.max(first.method_10260(), second.method_10260())
			)
		);
	}

	/**
	 * Inclusive bounds, hence the + 1: x from 1 to 5 is width 5.
	 */
	public int width() {
		return max.method_10263() - min.method_10263() + 1;
	}

	public int height() {
		return max.method_10264() - min.method_10264() + 1;
	}

	public int depth() {
		return max.method_10260() - min.method_10260() + 1;
	}

	public long columnCount() {
		// The long cast keeps the product from overflowing int for very large areas.
		return (long) width() * depth();
	}

	public boolean contains(class_2338 pos) {
		return pos.method_10263() >= min.method_10263() && pos.method_10263() <= max.method_10263()
			&& pos.method_10264() >= min.method_10264() && pos.method_10264() <= max.method_10264()
			&& pos.method_10260() >= min.method_10260() && pos.method_10260() <= max.method_10260();
	}
}
