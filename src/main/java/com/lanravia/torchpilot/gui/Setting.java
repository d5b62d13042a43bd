/*
 * Models each row of the settings screen as a Setting that reads and writes one value, builds one
 * or two widgets, and reports whether that value differs from its default. The host calls
 * widgets() with coordinates and widths. Click and slider callbacks write the new value, call
 * save() on the config, and relabel their widget from the live value. For the toggle, slider and
 * cycle rows, reset() writes the stored default and saves, and changed() compares the live value
 * with it. Action and Keybind rows delegate both to hooks or to a binding object. The private
 * tooltip helper adds a reset hint below the description for the value rows only.
 */
package com.lanravia.torchpilot.gui;

import com.lanravia.torchpilot.config.ModConfig;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * One row in the settings screen: a labelled control bound to a single
 * {@link ModConfig} field, with a hover tooltip and its own reset-to-default.
 */
@Environment(EnvType.CLIENT)
public abstract class Setting {
    public final String category;
    /**
     * Translation keys for the label and tooltip text; Header passes null for descKey, and Keybind
     * passes null for both and overrides label() and description() instead.
     */
    public final String labelKey;
    public final String descKey;
    /**
     * Read through get() on each use rather than cached, so every callback acts on whatever config
     * object the supplier returns at that moment; Header's supplier returns null.
     */
    protected final Supplier<ModConfig> config;

    protected Setting(String category, String labelKey, String descKey, Supplier<ModConfig> config) {
        this.category = category;
        this.labelKey = labelKey;
        this.descKey = descKey;
        this.config = config;
    }

    /**
     * Built from labelKey on every call; Keybind overrides this and description() to return
     * prebuilt text, because it has no keys.
     */
    public class_2561 label() {
        return class_2561.method_43471(labelKey);
    }

    public class_2561 description() {
        return class_2561.method_43471(descKey);
    }

    /**
     * The widget(s) for this row, laid out from {@code x}/{@code y}; {@code controlW} is the
     * control width and {@code rowW} the full row width.
     */
    public abstract List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host);

    /** Does the current value differ from the built-in default? */
    public abstract boolean changed();

    /**
     * For the value-backed rows this also saves the config, so a reset is persisted immediately.
     */
    public abstract void reset();

    /** Case-insensitive search against the label and description. */
    public boolean matches(String query) {
        // Lowercases with Locale.ROOT so matching does not depend on the system locale; an empty
        // query is contained in every string, so every row except a Header matches it, and a null
        // query throws NullPointerException here.
        String q = query.toLowerCase(Locale.ROOT);
        return label().getString().toLowerCase(Locale.ROOT).contains(q)
                || description().getString().toLowerCase(Locale.ROOT).contains(q);
    }

    /**
     * Shared tooltip for the value rows: the description, a line break, then the reset hint key
     * styled with class_124.field_1080; Action and Keybind build their own tooltips without this
     * hint.
     */
    private static class_7919 tooltip(class_2561 description) {
        return class_7919.method_47407(class_2561.method_43473().method_10852(description)
                .method_27693("\n").method_10852(class_2561.method_43471("torchpilot.screen.reset_hint")
                        .method_27692(class_124.field_1080)));
    }

    /** An on/off setting: a button that reads "On"/"Off" and flips on click. */
    @Environment(EnvType.CLIENT)
    public static class Toggle extends Setting {
        /** Reads a boolean out of a config. */
        @Environment(EnvType.CLIENT)
        public interface Getter { boolean get(ModConfig config); }

        /** Writes a boolean into a config. */
        @Environment(EnvType.CLIENT)
        public interface Setter { void set(ModConfig config, boolean value); }

        /**
         * The value that reset() restores and changed() compares against.
         */
        private final boolean def;
        private final Getter getter;
        private final Setter setter;

        public Toggle(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                      boolean def, Getter getter, Setter setter) {
            super(category, labelKey, descKey, config);
            this.def = def;
            this.getter = getter;
            this.setter = setter;
        }

        private class_2561 message() {
            // Reads the live config each time, so the text reflects the value the config holds
            // now, not the value when the widget was built.
            boolean on = getter.get(config.get());
            return class_2561.method_43473()
                    .method_10852(label()).method_27693(": ")
                    .method_10852(on
                            ? class_2561.method_43471("torchpilot.screen.on").method_27692(class_124.field_1060)
                            : class_2561.method_43471("torchpilot.screen.off").method_27692(class_124.field_1061));
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // Built with empty text and labelled right after; on click the value is flipped,
            // saved, then relabelled, and the setter must run before message() or the button would
            // show the old state.
            class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> {
                ModConfig c = config.get();
                setter.set(c, !getter.get(c));
                c.save();
                b.method_25355(message());
            }).method_46434(x, y, controlW, 20).method_46436(tooltip(description())).method_46431();
            // Without this the button would keep the empty text it was built with until its first
            // click.
            button.method_25355(message());
            return List.of(button);
        }

        @Override
        public boolean changed() {
            return getter.get(config.get()) != def;
        }

        @Override
        public void reset() {
            // Fetches the config once, so the write and the save go to the same object.
            ModConfig c = config.get();
            setter.set(c, def);
            c.save();
        }
    }

    /** An integer slider. A snap table turns it into a choice among fixed values. */
    @Environment(EnvType.CLIENT)
    public static class IntSlider extends Setting {
        /**
         * Inclusive bounds of the plain range; with a snap table they still clamp the stored value
         * in initial(), but current() picks only from the table.
         */
        private final int min;
        private final int max;
        private final int def;
        /** When non-null, the slider snaps to these values instead of every integer. */
        private final int[] steps;
        private final String suffix;
        private final IntSupplier get;
        private final IntConsumer set;

        /** A plain range slider snapping to every integer in {@code [min, max]}. */
        public IntSlider(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                         int min, int max, int def, String suffix, IntSupplier get, IntConsumer set) {
            // Delegates with a null snap table, which selects the every-integer mapping in
            // current() and initial().
            this(category, labelKey, descKey, config, min, max, def, null, suffix, get, set);
        }

        /** A slider that snaps to {@code steps} (ordered ascending) instead of every integer. */
        public IntSlider(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                         int min, int max, int def, int[] steps, String suffix, IntSupplier get, IntConsumer set) {
            super(category, labelKey, descKey, config);
            this.min = min;
            this.max = max;
            this.def = def;
            this.steps = steps;
            this.suffix = suffix;
            this.get = get;
            this.set = set;
        }

        /** The value the slider position {@code value} (0..1) lands on. */
        private int current(double value) {
            if (steps != null) {
                // Maps the 0..1 position onto a table index: with five steps, a position of 0.6
                // gives round(2.4) = 2, so steps[2] is returned.
                return steps[(int) Math.round(value * (steps.length - 1))];
            }
            // Plain range: with min 1, max 10 and position 0.5, round(4.5) = 5, because Math.round
            // rounds halves up, so the result is 6.
            return min + (int) Math.round(value * (max - min));
        }

        /** The slider position (0..1) for the current value; on a snap table, the nearest step at or above it. */
        private double initial() {
            // Clamps first so an out-of-range stored value still yields a position in 0..1; with
            // min 0 and max 10, a stored 15 becomes 10 and position 1.0.
            int v = Math.max(min, Math.min(max, get.getAsInt()));
            if (steps != null) {
                // The scan relies on ascending steps: for steps {1, 2, 4, 8} and a stored 3, the
                // first step at or above it is 4 at index 2, giving position 2/3.
                for (int i = 0; i < steps.length; i++) {
                    if (steps[i] >= v) {
                        return (double) i / (steps.length - 1);
                    }
                }
                // Reached only when the value is above every step; the slider then sits at the
                // last step.
                return 1.0;
            }
            // Inverse of current(): min 1, max 10 and value 6 give 5/9, about 0.556, which
            // current() rounds back to 6.
            return (double) (v - min) / (max - min);
        }

        /**
         * Shows the value that current() maps this position to, followed by the suffix, so the
         * label previews what method_25344 will store.
         */
        private class_2561 message(double value) {
            return class_2561.method_43473()
                    .method_10852(label()).method_27693(": ")
                    .method_10852(class_2561.method_43470(current(value) + suffix));
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // The anonymous subclass starts at initial() with empty text; its two overrides keep
            // the label and the config in step with the position field field_22753.
            class_357 slider = new class_357(x, y, controlW, 20,
                    class_2561.method_43473(), initial()) {
                @Override
                protected void method_25346() {
                    // Recomputes the label from the current position through message(), so it
                    // shows the snapped value rather than the raw fraction.
                    this.method_25355(message(this.field_22753));
                }

                @Override
                protected void method_25344() {
                    // The position goes through current(), so only table values or whole numbers
                    // in range reach the setter; the config is saved right after.
                    set.accept(current(this.field_22753));
                    config.get().save();
                }
            };
            // The slider was constructed with empty text, so its label is set here from the
            // starting position.
            slider.method_25355(message(initial()));
            slider.method_47400(tooltip(description()));
            return List.of(slider);
        }

        @Override
        public boolean changed() {
            return get.getAsInt() != def;
        }

        @Override
        public void reset() {
            // Writes the default directly through the setter, without clamping or snapping, then
            // saves.
            set.accept(def);
            config.get().save();
        }
    }

    /** A fractional slider: a float field in {@link ModConfig}, snapped to {@code step}. */
    @Environment(EnvType.CLIENT)
    public static class FloatSlider extends Setting {
        private final float min;
        private final float max;
        /**
         * The grid the slider rounds to: current() picks the nearest multiple of step, then clamps
         * it into [min, max].
         */
        private final float step;
        private final float def;
        private final String format;
        private final Supplier<Float> get;
        private final Consumer<Float> set;

        public FloatSlider(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                           float min, float max, float step, float def, String format,
                           Supplier<Float> get, Consumer<Float> set) {
            super(category, labelKey, descKey, config);
            this.min = min;
            this.max = max;
            this.step = step;
            this.def = def;
            this.format = format;
            this.get = get;
            this.set = set;
        }

        private float current(double value) {
            // Example: with min 0, max 1, step 0.25 and position 0.6, raw is 0.6, 0.6 / 0.25 = 2.4
            // rounds to 2, and 0.5 is returned.
            float raw = min + (float) (value * (max - min));
            float snapped = Math.round(raw / step) * step;
            // Snapping can fall outside the range when min is not a multiple of step: min 0.1,
            // step 0.25 and position 0 give raw 0.1, which rounds to 0, so the clamp returns 0.1.
            return Math.max(min, Math.min(max, snapped));
        }

        private double initial() {
            // Clamps the stored float, then maps it linearly without snapping, so a stored value
            // between grid points places the slider between them.
            float v = Math.max(min, Math.min(max, get.get()));
            return (v - min) / (max - min);
        }

        /**
         * Formats the snapped value with the row's format pattern under Locale.ROOT, so the
         * decimal separator does not vary with the system locale.
         */
        private class_2561 message(double value) {
            return class_2561.method_43473()
                    .method_10852(label()).method_27693(": ")
                    .method_10852(class_2561.method_43470(String.format(Locale.ROOT, format, current(value))));
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // Same structure as IntSlider's slider, except that current() snaps to the float grid.
            class_357 slider = new class_357(x, y, controlW, 20,
                    class_2561.method_43473(), initial()) {
                @Override
                protected void method_25346() {
                    this.method_25355(message(this.field_22753));
                }

                @Override
                protected void method_25344() {
                    set.accept(current(this.field_22753));
                    config.get().save();
                }
            };
            slider.method_25355(message(initial()));
            slider.method_47400(tooltip(description()));
            return List.of(slider);
        }

        @Override
        public boolean changed() {
            // Uses a 0.0001 tolerance so float rounding does not make a value equal to its default
            // read as changed.
            return Math.abs(get.get() - def) > 0.0001;
        }

        @Override
        public void reset() {
            // Writes def directly, without snapping, then saves.
            set.accept(def);
            config.get().save();
        }
    }

    /**
     * A cycle-through button for a small fixed choice set: the label names the
     * setting, the click advances to the next option.
     */
    @Environment(EnvType.CLIENT)
    public static class Cycle extends Setting {
        /**
         * Translation keys for the options, indexed by the stored int.
         */
        private final String[] optionKeys;
        /**
         * Index of the default option in optionKeys.
         */
        private final int def;
        private final IntSupplier get;
        private final IntConsumer set;

        public Cycle(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                     String[] optionKeys, int def, IntSupplier get, IntConsumer set) {
            super(category, labelKey, descKey, config);
            this.optionKeys = optionKeys;
            this.def = def;
            this.get = get;
            this.set = set;
        }

        private class_2561 message() {
            // floorMod keeps the index in range even for a negative or oversized stored value:
            // with three options, -1 shows key 2 and 4 shows key 1.
            return class_2561.method_43473()
                    .method_10852(label()).method_27693(": ")
                    .method_10852(class_2561.method_43471(optionKeys[Math.floorMod(get.getAsInt(), optionKeys.length)]));
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> {
                // Advances by one and wraps: with three options, 2 becomes 0; the config is saved
                // before the button is relabelled from the new value.
                set.accept((get.getAsInt() + 1) % optionKeys.length);
                config.get().save();
                b.method_25355(message());
            }).method_46434(x, y, controlW, 20).method_46436(tooltip(description())).method_46431();
            button.method_25355(message());
            return List.of(button);
        }

        @Override
        public boolean changed() {
            // Compares the normalised index, so with three options a stored 4 counts as option 1.
            return Math.floorMod(get.getAsInt(), optionKeys.length) != def;
        }

        @Override
        public void reset() {
            set.accept(def);
            config.get().save();
        }
    }

    /**
     * A button that runs an action when clicked, either spanning the whole row
     * or the control width.
     */
    @Environment(EnvType.CLIENT)
    public static class Action extends Setting {
        private final Runnable run;
        private final boolean fullWidth;
        /**
         * Optional hooks; both are null from the short constructor, which makes changed() return
         * false and reset() do nothing.
         */
        private final Supplier<Boolean> changed;
        private final Runnable reset;

        public Action(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                      Runnable run, boolean fullWidth) {
            // Passes null for both the changed and reset hooks.
            this(category, labelKey, descKey, config, run, fullWidth, null, null);
        }

        /** An action that also reports a changed state and can be reset. */
        public Action(String category, String labelKey, String descKey, Supplier<ModConfig> config,
                      Runnable run, boolean fullWidth, Supplier<Boolean> changed, Runnable reset) {
            super(category, labelKey, descKey, config);
            this.run = run;
            this.fullWidth = fullWidth;
            this.changed = changed;
            this.reset = reset;
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // The label is the button text, and the tooltip is the bare description without the
            // reset hint; the width is rowW when fullWidth is set, otherwise controlW.
            return List.of(class_4185.method_46430(label(), b -> run.run())
                    .method_46434(x, y, fullWidth ? rowW : controlW, 20)
                    .method_46436(class_7919.method_47407(description()))
                    .method_46431());
        }

        /** Whether this button spans the whole row. */
        public boolean isFullWidth() {
            return fullWidth;
        }

        @Override
        public boolean changed() {
            // A missing supplier reads as unchanged.
            return changed != null && changed.get();
        }

        @Override
        public void reset() {
            if (reset != null) {
                // Unlike the value rows, nothing is saved here; any persistence is left to the
                // reset hook itself.
                reset.run();
            }
        }
    }

    /**
     * A section heading that breaks a category into titled parts. It has no
     * widget, never counts as changed, and never matches a search.
     */
    @Environment(EnvType.CLIENT)
    public static class Header extends Setting {
        public Header(String category, String labelKey) {
            // Passes no description key and a config supplier that returns null; the overrides
            // below return before either could be used.
            super(category, labelKey, null, () -> null);
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // An empty list, so the row adds no widgets.
            return List.of();
        }

        @Override
        public boolean changed() {
            return false;
        }

        @Override
        public void reset() {
        }

        @Override
        public boolean matches(String query) {
            return false;
        }
    }

    /** A click-to-record keybind. The live binding is reached through {@link Bind},
     * so the screen captures key presses without knowing which binding it records. */
    @Environment(EnvType.CLIENT)
    public static class Keybind extends Setting {
        /** The live binding behind a keybind row. */
        @Environment(EnvType.CLIENT)
        public interface Bind {
            String id();

            class_2561 display();

            /**
             * Checked by message() to swap the button text for a press-a-key prompt.
             */
            boolean recording();

            void startOrStop();

            void clear();

            void resetToDefault();

            boolean changed();

            /** The capture hint shown in the tooltip. */
            class_2561 hint();
        }

        /**
         * The live binding; changed() and reset() delegate to it instead of to a config field.
         */
        private final Bind bind;
        private final class_2561 customLabel;
        private final class_2561 customDescription;

        public Keybind(String category, class_2561 label, class_2561 description,
                       Supplier<ModConfig> config, Bind bind) {
            // Null keys: label() and description() are overridden to return the given text, which
            // the inherited matches() then searches.
            super(category, null, null, config);
            this.bind = bind;
            this.customLabel = label;
            this.customDescription = description;
        }

        @Override
        public class_2561 label() {
            return customLabel;
        }

        @Override
        public class_2561 description() {
            return customDescription;
        }

        private class_2561 message() {
            // Evaluated only when widgets() builds the button, so the text reflects the recording
            // state at that moment.
            return bind.recording()
                    ? class_2561.method_43470("> press a key <").method_27692(class_124.field_1054)
                    : bind.display();
        }

        @Override
        public List<class_339> widgets(int x, int y, int controlW, int rowW, SettingsScreen host) {
            // The main button is controlW - 38 wide, and the clear button is 34 wide at x +
            // controlW - 34, leaving a 4-pixel gap; for example, controlW 150 gives a 112-wide
            // button and a clear button spanning x + 116 to x + 150.
            class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> bind.startOrStop())
                    .method_46434(x, y, controlW - 38, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43473()
                            .method_10852(description()).method_27693("\n")
                            .method_10852(bind.hint().method_27661().method_27692(class_124.field_1080))))
                    .method_46431();
            button.method_25355(message());

            class_4185 clear = class_4185.method_46430(class_2561.method_43471("torchpilot.screen.clear"), b -> {
                bind.clear();
                // The binding is cleared before the host's list is rebuilt.
                host.rebuildList();
            }).method_46434(x + controlW - 34, y, 34, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43471("torchpilot.screen.unbind")))
                    .method_46431();

            return List.of(button, clear);
        }

        @Override
        public boolean changed() {
            return bind.changed();
        }

        @Override
        public void reset() {
            // Delegates to the binding; unlike the value rows, no config save happens here.
            bind.resetToDefault();
        }

        @Override
        public boolean matches(String query) {
            return super.matches(query)
                    || label().getString().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
        }
    }
}
