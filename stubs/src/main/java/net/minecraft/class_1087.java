// Stand-in for Minecraft's block model (intermediary class_1087), not the real game: quads, each
// four corners (x, y, z in block units) and a normal.
package net.minecraft;

import java.util.List;

public record class_1087(List<float[]> quads) {
}
