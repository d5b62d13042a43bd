// Stand-in for Minecraft's Direction (intermediary class_2350), not the real game. Constants come
// in opposite pairs, so the opposite of a direction is its neighbour in the pair.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String id;
    private final int x;
    private final int y;
    private final int z;

    class_2350(String id, int x, int y, int z) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public class_2382 method_62675() {
        return new class_2382(x, y, z);
    }

    public int method_10148() {
        return x;
    }

    public int method_10164() {
        return y;
    }

    public int method_10165() {
        return z;
    }

    /** The lower-case name used by the console ("west"). */
    public String id() {
        return id;
    }

    public static class_2350 byId(String id) {
        for (class_2350 direction : values()) {
            if (direction.id.equals(id)) {
                return direction;
            }
        }
        throw new IllegalArgumentException("Unknown direction: " + id);
    }
}
