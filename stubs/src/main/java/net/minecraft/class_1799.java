// Stand-in for Minecraft's ItemStack (intermediary class_1799), not the real game.
package net.minecraft;

/**
 * Holds an item and a count; decrement removes one, while the game's takes an amount.
 */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1802 item;
    private int count;

    public class_1799(class_1802 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_31574(class_1802 other) {
        return count > 0 && item == other;
    }

    public int method_7947() {
        return count;
    }

    public void decrement() {
        count--;
    }

    @Override
    public String toString() {
        return count > 0 ? count + " " + item : "empty";
    }
}
