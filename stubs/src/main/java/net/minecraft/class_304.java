// Stand-in for Minecraft's KeyBinding (intermediary class_304), not the real game: a named action
// bound to one key, counting the presses of that key.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    /** Every binding known to the game's options (registered through KeyBindingHelper). */
    public static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        this.category = category;
    }

    /** Consumes one press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_11900 getCategory() {
        return category;
    }

    /** Rebuilds the key lookup after bindings changed. */
    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) {
            BY_KEY.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
        }
    }

    /** Called by the game for a key or button pressed with no screen open. */
    public static void onKeyPressed(class_3675.class_306 key) {
        for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) {
            binding.timesPressed++;
        }
    }

    /** A key-binding category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
