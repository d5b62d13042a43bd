// Stand-in for Minecraft's RegistryKey (intermediary class_5321), not the real game: the
// component's accessor is the game's method_29177, the key's value.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
}
