// Stand-in for Minecraft's block state Property (intermediary class_2769), not the real game.
package net.minecraft;

public record class_2769<T>(String name) {
}
