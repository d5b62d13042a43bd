// Stand-in for Minecraft's InputUtil (intermediary class_3675), not the real game. Keyboard keys
// are named after GLFW's key constants (GLFW_KEY_LEFT_ALT is key.keyboard.left.alt), mouse
// buttons key.mouse.left|right|middle|<n>.
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    private static final Map<Integer, String> NAMES = new HashMap<>();
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        for (Field field : GLFW.class.getFields()) {
            // GLFW_KEY_LAST only repeats the code of the last key.
            if (field.getName().startsWith("GLFW_KEY_") && !field.getName().equals("GLFW_KEY_LAST")
                    && field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                String name = field.getName().substring("GLFW_KEY_".length()).toLowerCase().replace('_', '.');
                try {
                    NAMES.putIfAbsent(field.getInt(null), name);
                    CODES.put(name, field.getInt(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static final class_306 field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);

    private class_3675() {
    }

    /** The GLFW key code for a key name such as "left.alt", or null. */
    public static Integer codeOf(String name) {
        return CODES.get(name);
    }

    public static class_306 method_15981(String translationKey) {
        if (translationKey.startsWith("key.keyboard.") && CODES.containsKey(translationKey.substring(13))) {
            return class_307.field_1668.method_1447(CODES.get(translationKey.substring(13)));
        }
        if (translationKey.startsWith("key.mouse.")) {
            String button = translationKey.substring(10);
            switch (button) {
                case "left":
                    return class_307.field_1672.method_1447(0);
                case "right":
                    return class_307.field_1672.method_1447(1);
                case "middle":
                    return class_307.field_1672.method_1447(2);
                default:
                    try {
                        return class_307.field_1672.method_1447(Integer.parseInt(button) - 1);
                    } catch (NumberFormatException ignored) {
                        // Falls through to the error below.
                    }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + translationKey);
    }

    public static boolean method_15987(class_1041 window, int code) {
        return GLFW.glfwGetKey(window.method_4490(), code) == GLFW.GLFW_PRESS;
    }

    /** A key: its type and code. */
    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        public String method_1441() {
            if (type == class_307.field_1672) {
                return "key.mouse." + switch (code) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> Integer.toString(code + 1);
                };
            }
            return type == class_307.field_1671 ? "scancode." + code : "key.keyboard." + NAMES.getOrDefault(code, "unknown");
        }

        /** The lang entry, else a name made from the translation key: "Left Alt", "Left Button". */
        public class_2561 method_27445() {
            // Unlike the game, which first asks GLFW for a keyboard key's printed name, this stub
            // only checks the language map and otherwise builds an English name from the
            // translation key. For example, key.keyboard.left.alt gives "Left Alt" and key.mouse.4
            // gives "Button 4".
            String key = method_1441();
            if (class_5250.LANGUAGE.containsKey(key)) {
                return class_2561.method_43471(key);
            }
            String[] words = key.substring(key.indexOf('.', 4) + 1).split("\\.");
            StringBuilder name = new StringBuilder();
            for (String word : words) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            if (type == class_307.field_1672) {
                return class_2561.method_43470(code > 2 ? "Button " + name : name + " Button");
            }
            return class_2561.method_43470(name.toString());
        }
    }

    /** A key's type. */
    public enum class_307 {
        field_1668,
        field_1671,
        field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }
}
