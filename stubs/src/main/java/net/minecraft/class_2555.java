// Stand-in for Minecraft's WallTorchBlock (intermediary class_2555), not the real game: only its
// FACING property.
package net.minecraft;

public final class class_2555 {
    public static final class_2769<class_2350> field_11731 = new class_2769<>("facing");

    private class_2555() {
    }
}
