// Stand-in for Minecraft's CharInput (intermediary class_11905), not the real game: a typed code
// point and modifier bits.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {
}
