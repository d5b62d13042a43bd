// Stand-in for Minecraft's SlotActionType (intermediary class_1713), not the real game.
package net.minecraft;

public enum class_1713 {
    field_7791
}
