// Stand-in for Minecraft's World (intermediary class_1937), not the real game: a view of one
// dimension's block store, which its client and server worlds share. Unset positions are stone
// at y <= 63 and air above.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private final class_5321<class_1937> key;
    private final Store store;

    protected class_1937(class_5321<class_1937> key, Store store) {
        this.key = key;
        this.store = store;
    }

    public abstract boolean method_8608();

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = store.blocks.get(pos.method_10063());
        if (state != null) {
            return state;
        }
        return (pos.method_10264() <= 63 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** Returns whether the state changed. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.equals(method_8320(pos))) {
            return false;
        }
        store.blocks.put(pos.method_10063(), state);
        if (state.light() > 0) {
            store.lights.put(pos, state.light());
        } else {
            store.lights.remove(pos);
        }
        return true;
    }

    /** Block light: the brightest source's light less its Manhattan distance, or 0. */
    public int method_8314(class_1944 type, class_2338 pos) {
        int light = 0;
        for (Map.Entry<class_2338, Integer> source : store.lights.entrySet()) {
            class_2338 at = source.getKey();
            int distance = Math.abs(at.method_10263() - pos.method_10263()) + Math.abs(at.method_10264() - pos.method_10264())
                    + Math.abs(at.method_10260() - pos.method_10260());
            light = Math.max(light, source.getValue() - distance);
        }
        return light;
    }

    /** The blocks of one dimension, with its light sources kept apart so light reads stay cheap. */
    public static final class Store {
        final Map<Long, class_2680> blocks = new HashMap<>();
        final Map<class_2338, Integer> lights = new HashMap<>();
    }
}
