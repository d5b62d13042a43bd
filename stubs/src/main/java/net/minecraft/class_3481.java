// Stand-in for Minecraft's BlockTags (intermediary class_3481), not the real game: each constant
// is a tag; the blocks name the tag they are in.
package net.minecraft;

public final class class_3481 {
    public static final class_3481 field_15503 = new class_3481();

    private class_3481() {
    }
}
