// Stand-in for Minecraft's Blocks (intermediary class_2246), not the real game. Each constant is
// also the block itself: the few blocks of the stand-in world with the traits the rules read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2246 {
    private static final Map<String, class_2246> BY_ID = new LinkedHashMap<>();

    public static final class_2246 field_10124 = new class_2246("air", 0, false, true, false, null);
    public static final class_2246 field_10340 = new class_2246("stone", 0, true, false, false, null);
    public static final class_2246 field_10503 = new class_2246("oak_leaves", 0, true, false, false, class_3481.field_15503);
    public static final class_2246 field_10171 = new class_2246("glowstone", 15, true, false, false, null);
    public static final class_2246 field_10382 = new class_2246("water", 0, false, true, true, null);
    public static final class_2246 field_10336 = new class_2246("torch", 14, false, false, false, null);
    public static final class_2246 field_10099 = new class_2246("wall_torch", 14, false, false, false, null);

    final String id;
    final int light;
    /** A full solid cube: something a torch can stand on or hang from. */
    final boolean solid;
    final boolean replaceable;
    final boolean fluid;
    final class_3481 tag;
    private final class_2680 defaultState;

    private class_2246(String id, int light, boolean solid, boolean replaceable, boolean fluid, class_3481 tag) {
        this.id = id;
        this.light = light;
        this.solid = solid;
        this.replaceable = replaceable;
        this.fluid = fluid;
        this.tag = tag;
        // Only the wall torch has FACING; its default faces north.
        this.defaultState = new class_2680(this, id.equals("wall_torch") ? class_2350.field_11043 : null);
        BY_ID.put(id, this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public static class_2246 byId(String id) {
        class_2246 block = BY_ID.get(id);
        if (block == null) {
            throw new IllegalArgumentException("Unknown block: " + id + " (known: " + String.join(", ", BY_ID.keySet()) + ")");
        }
        return block;
    }
}
