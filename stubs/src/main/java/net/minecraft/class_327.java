// Stand-in for Minecraft's TextRenderer (intermediary class_327), not the real game: a fixed 6 px
// per character.
package net.minecraft;

public final class class_327 {
    private static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public String method_27523(String text, int width) {
        int fits = Math.max(0, width / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= fits ? text : text.substring(0, text.offsetByCodePoints(0, fits));
    }
}
