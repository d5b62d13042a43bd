// Stand-in for Minecraft's render layers (intermediary class_12249), not the real game.
package net.minecraft;

public final class class_12249 {
    public static final class_1921 field_64042 = new class_1921("lines");

    private class_12249() {
    }
}
