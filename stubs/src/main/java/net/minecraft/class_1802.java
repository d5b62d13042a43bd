// Stand-in for Minecraft's Items (intermediary class_1802), not the real game. Each constant is
// also the item itself.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1802> BY_ID = new LinkedHashMap<>();

    public static final class_1802 field_8876 = new class_1802("wooden_shovel");
    public static final class_1802 field_8810 = new class_1802("torch");
    public static final class_1802 field_20391 = new class_1802("stone");

    private final String id;

    private class_1802(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    /**
     * An unknown id throws here and lists the known ones; the game's item registry gives air
     * instead.
     */
    public static class_1802 byId(String id) {
        class_1802 item = BY_ID.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item: " + id + " (known: " + String.join(", ", BY_ID.keySet()) + ")");
        }
        return item;
    }

    @Override
    public String toString() {
        return id;
    }
}
