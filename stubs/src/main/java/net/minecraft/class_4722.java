// Stand-in for Minecraft's textured render layers (intermediary class_4722), not the real game.
package net.minecraft;

public final class class_4722 {
    private static final class_1921 TRANSLUCENT = new class_1921("translucent");

    private class_4722() {
    }

    public static class_1921 method_76545() {
        return TRANSLUCENT;
    }
}
