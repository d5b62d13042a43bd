// Stand-in for Minecraft's ServerWorld (intermediary class_3218), not the real game: the
// integrated server's view of a dimension's blocks.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key, Store store) {
        super(key, store);
    }

    @Override
    public boolean method_8608() {
        return false;
    }
}
