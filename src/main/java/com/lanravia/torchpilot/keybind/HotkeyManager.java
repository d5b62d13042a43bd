package com.lanravia.torchpilot.keybind;

import com.lanravia.torchpilot.config.ModConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Edge-detected hotkey dispatcher. Each action has a {@link Hotkey} combo loaded from config.
 * Commands fire once on the <em>full-combo press edge</em> - trigger goes down while exactly the
 * combo's modifiers are held. While a screen is open, or no player or world is present, actions
 * are suppressed.
 */
@Environment(EnvType.CLIENT)
public final class HotkeyManager {

    /** A registered, rebindable action. */
    @Environment(EnvType.CLIENT)
    public record Entry(String id, class_2561 label, class_2561 tooltip, Hotkey binding, Runnable action) {
    }

    /**
     * Insertion order is kept, so entries() lists actions in registration order, and actions whose
     * combos engage on the same tick fire in that order.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    /**
     * Press state is tracked per key, not per action, so actions sharing a trigger see the same
     * press edge.
     */
    private final Map<class_3675.class_306, Boolean> previousDown = new HashMap<>();
    private final ModConfig config;

    public HotkeyManager(ModConfig config) {
        this.config = config;
    }

    public void register(String id, String label, String tooltip, String defaultBinding, Runnable action) {
        String stored = config.hotkeys.get(id);
        // A stored value takes precedence over the default. A stored value that fails to parse
        // becomes unbound, not the default.
        Hotkey binding = Hotkey.parse(stored != null ? stored : defaultBinding);
        // The default is recorded even when config already holds another value, so the reset
        // methods still have something to restore.
        defaults.put(id, defaultBinding);
        entries.put(id, new Entry(id, class_2561.method_43470(label), class_2561.method_43470(tooltip), binding, action));
    }

    /** Restores every bind to its built-in default and persists the config. */
    public void resetDefaults() {
        // Raw default strings are written back to config, with a single save after the loop.
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            config.hotkeys.put(entry.getKey(), entry.getValue());
            Entry current = entries.get(entry.getKey());
            if (current != null) {
                entries.put(entry.getKey(), new Entry(entry.getKey(), current.label(), current.tooltip(),
                        Hotkey.parse(entry.getValue()), current.action()));
            }
        }
        config.save();
    }

    public Collection<Entry> entries() {
        return entries.values();
    }

    public Hotkey binding(String id) {
        Entry entry = entries.get(id);
        return entry == null ? Hotkey.unbound() : entry.binding();
    }

    public String defaultBinding(String id) {
        return defaults.get(id);
    }

    /** Restores a single action to its built-in default and persists it. */
    public void resetToDefault(String id) {
        String stored = defaults.get(id);
        if (stored != null) {
            setBinding(id, Hotkey.parse(stored));
        }
    }

    public void setBinding(String id, Hotkey binding) {
        Entry entry = entries.get(id);
        if (entry == null) {
            return;
        }
        // Entry is a record and cannot be changed, so it is replaced and its position in the
        // ordered map is kept.
        entries.put(id, new Entry(id, entry.label, entry.tooltip, binding, entry.action));
        config.hotkeys.put(id, binding.serialize());
        config.save();
    }

    /** Polls every combo each client tick and fires any action whose full combo just engaged. */
    public void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) {
            // Because the state is cleared here, a trigger still held when a screen closes reads
            // as a fresh press on the next tick and fires.
            previousDown.clear();
            return;
        }
        class_1041 window = client.method_22683();

        // The union of all combo keys is polled once per tick, so a key shared by several combos
        // is read only once.
        Set<class_3675.class_306> polled = new HashSet<>();
        for (Entry entry : entries.values()) {
            for (class_3675.class_306 key : entry.binding.keys()) {
                polled.add(key);
            }
        }
        Map<class_3675.class_306, Boolean> down = new HashMap<>();
        for (class_3675.class_306 key : polled) {
            down.put(key, isDown(window, key));
        }

        for (Entry entry : entries.values()) {
            Hotkey binding = entry.binding;
            if (binding.isUnbound()) {
                continue;
            }
            class_3675.class_306 trigger = binding.trigger();
            boolean wasDown = previousDown.getOrDefault(trigger, false);
            boolean nowDown = down.getOrDefault(trigger, false);
            // Modifiers are checked only on the trigger's press tick. Pressing a modifier after
            // the trigger is already down fires nothing.
            if (nowDown && !wasDown && modifiersExactlyHeld(window, binding)) {
                entry.action.run();
            }
        }
        previousDown.clear();
        // Only keys that are currently bound are remembered, so keys from a removed binding drop
        // out after one tick.
        previousDown.putAll(down);
    }

    /**
     * Exact-chord matching: every modifier key must be held exactly when this combo requires it.
     * This compares both "should be held" and "should NOT be held" modifiers, so a shortcut like
     * {@code T} never also fires while you hold {@code Ctrl+T} or {@code Ctrl+Shift+T}.
     */
    private boolean modifiersExactlyHeld(class_1041 window, Hotkey binding) {
        Set<Integer> required = new HashSet<>();
        for (class_3675.class_306 key : binding.modifiers()) {
            required.add(key.method_1444());
        }
        // All eight codes are checked separately, so a combo bound to left control does not fire
        // while only right control is held.
        for (int modifier : Hotkey.MODIFIER_CODES) {
            boolean held = class_3675.method_15987(window, modifier);
            if (required.contains(modifier) != held) {
                return false; // held when it should be off, or off when it should be held
            }
        }
        return true;
    }

    private boolean isDown(class_1041 window, class_3675.class_306 key) {
        return switch (key.method_1442()) {
            case field_1668 -> class_3675.method_15987(window, key.method_1444());
            // field_1672 keys are read as GLFW mouse buttons by their code.
            case field_1672 -> GLFW.glfwGetMouseButton(window.method_4490(), key.method_1444()) == GLFW.GLFW_PRESS;
            default -> false; // SCANCODE: not supported for chord polling
        };
    }
}
