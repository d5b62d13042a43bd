// Stand-in for Minecraft's RenderLayer (intermediary class_1921), not the real game: a name only.
package net.minecraft;

public record class_1921(String name) {
}
