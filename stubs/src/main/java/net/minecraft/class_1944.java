// Stand-in for Minecraft's LightType (intermediary class_1944), not the real game: only block
// light exists here.
package net.minecraft;

public enum class_1944 {
    field_9282
}
