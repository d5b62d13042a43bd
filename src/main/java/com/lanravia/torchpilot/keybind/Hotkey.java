package com.lanravia.torchpilot.keybind;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_5250;

import org.lwjgl.glfw.GLFW;

/**
 * An immutable hotkey combination, e.g. {@code LCTRL+LSHIFT+T}. The trigger is the last key; the rest
 * are modifiers that must be held. A single non-modifier key (e.g. {@code T}) is a valid combo.
 *
 * <p>Combos are stored as a {@code +}-joined list in config using Minecraft's key names
 * ({@code key.keyboard.t}, {@code key.mouse.left}). The empty/unbound value is serialized as
 * {@code "unbound"}.</p>
 */
@Environment(EnvType.CLIENT)
public final class Hotkey {

    /** GLFW modifier key codes: shift, control, alt and super, each left then right. */
    public static final int[] MODIFIER_CODES = {
            GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT,
            GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL,
            GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT,
            GLFW.GLFW_KEY_LEFT_SUPER, GLFW.GLFW_KEY_RIGHT_SUPER
    };

    private final List<class_3675.class_306> keys;

    private Hotkey(List<class_3675.class_306> keys) {
        // List.copyOf makes the combo unmodifiable and rejects null elements, so of() with a null
        // trigger throws.
        this.keys = List.copyOf(keys);
    }

    public static Hotkey unbound() {
        return new Hotkey(List.of());
    }

    /**
     * Modifier codes are added in the given order without checking isModifier; the trigger is
     * always appended last.
     */
    public static Hotkey of(int[] modifierCodes, class_3675.class_306 trigger) {
        List<class_3675.class_306> keys = new ArrayList<>();
        for (int code : modifierCodes) {
            keys.add(class_3675.class_307.field_1668.method_1447(code));
        }
        keys.add(trigger);
        return new Hotkey(keys);
    }

    /** True for a GLFW modifier key code. */
    public static boolean isModifier(int glfwCode) {
        for (int code : MODIFIER_CODES) {
            if (code == glfwCode) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnbound() {
        return keys.isEmpty();
    }

    /** The trigger key (last in the combo), or {@code null} when unbound. */
    public class_3675.class_306 trigger() {
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public List<class_3675.class_306> modifiers() {
        // A subList view of an unmodifiable list, so callers cannot change it either.
        return keys.isEmpty() ? List.of() : keys.subList(0, keys.size() - 1);
    }

    public List<class_3675.class_306> keys() {
        return keys;
    }

    /** Parses a serialized combo; returns {@link #unbound()} for {@code "unbound"} or anything invalid. */
    public static Hotkey parse(String serialized) {
        // null, blank or "unbound" in any letter case all mean no binding.
        if (serialized == null || serialized.isBlank() || "unbound".equalsIgnoreCase(serialized.trim())) {
            return unbound();
        }
        List<class_3675.class_306> parsed = new ArrayList<>();
        for (String part : serialized.split("\\+")) {
            try {
                // One unparsable part unbinds the whole combo rather than dropping just that part.
                parsed.add(class_3675.method_15981(part.trim()));
            } catch (IllegalArgumentException ignored) {
                return unbound();
            }
        }
        if (parsed.isEmpty() || parsed.stream().anyMatch(k -> k == null)) {
            return unbound();
        }
        if (parsed.stream().anyMatch(k -> k.method_1444() < 0)) {
            return unbound(); // contains an unknown key
        }
        // Reject a combo whose every key is a modifier (no trigger key).
        if (parsed.stream().allMatch(k -> isModifier(k.method_1444()))) {
            return unbound();
        }
        return new Hotkey(parsed);
    }

    /** Serializes to the config form ({@code "unbound"} or a {@code +}-joined list of key names). */
    public String serialize() {
        if (isUnbound()) {
            return "unbound";
        }
        StringBuilder joiner = new StringBuilder();
        for (class_3675.class_306 key : keys) {
            if (!joiner.isEmpty()) {
                joiner.append('+');
            }
            // Key names are joined with '+', the same form parse() splits and reads back.
            joiner.append(key.method_1441());
        }
        return joiner.toString();
    }

    /** Human-readable, with "Left "/"Right " prefixes dropped; the unknown-key name in grey when empty. */
    public class_2561 display() {
        if (isUnbound()) {
            return class_3675.field_16237.method_27445().method_27661().method_27692(class_124.field_1063);
        }
        class_5250 text = class_2561.method_43470("");
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                text.method_10852(class_2561.method_43470(" + ").method_27692(class_124.field_1080));
            }
            text.method_10852(shorten(keys.get(i).method_27445()));
        }
        return text;
    }

    private static class_2561 shorten(class_2561 name) {
        String value = name.getString();
        // Only the first word is dropped: "Left Shift" becomes "Shift".
        if (value.startsWith("Left ") || value.startsWith("Right ")) {
            return class_2561.method_43470(value.substring(value.indexOf(' ') + 1));
        }
        return name;
    }
}
