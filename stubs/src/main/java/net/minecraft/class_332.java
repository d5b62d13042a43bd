// Stand-in for Minecraft's DrawContext (intermediary class_332), not the real game: instead of
// drawing it records each fill, text and widget, placed through its JOML matrix, one line each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format(Locale.ROOT, "fill %s %s #%08X", at(x1, y1), at(x2, y2), color));
    }

    /** As in the game, a text whose colour has alpha 0 is not drawn, so it is not recorded. */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) == 0) {
            return;
        }
        float scale = matrices.m00();
        drawn.add(String.format(Locale.ROOT, "text %s%s #%08X \"%s\"", at(x, y),
                scale == 1f ? "" : String.format(Locale.ROOT, " x%.2f", scale), color, text));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_51433(textRenderer, text.getString(), x, y, colorOf(text, color), true);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51433(textRenderer, text, x, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color);
    }

    /** Called by a widget's render. */
    public void widget(int x, int y, int width, int height, String message) {
        drawn.add(String.format(Locale.ROOT, "widget %s %dx%d \"%s\"", at(x, y), width, height, message));
    }

    public List<String> drawn() {
        return drawn;
    }

    private String at(int x, int y) {
        Vector2f pos = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(pos.x) + "," + Math.round(pos.y);
    }

    /** A formatted text is drawn in its formatting's colour, at the alpha it was given. */
    private static int colorOf(class_2561 text, int color) {
        Integer formatted = text instanceof class_5250 mutable ? mutable.color() : null;
        return formatted == null ? color : (color & 0xFF000000) | formatted;
    }
}
