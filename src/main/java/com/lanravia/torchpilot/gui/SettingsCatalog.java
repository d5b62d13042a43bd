/*
 * Builds the list of setting entries the settings screen shows, each tagged with one of the
 * category id strings in CATEGORIES. Every entry reads and writes the mod's configuration through
 * a supplier instead of holding a ModConfig object. Keybind entries pass their recording state to
 * the host screen. Entries that change bindings or reset the config then call host.rebuildList()
 * so the visible rows show the new values. Each call to settings() creates new entry objects.
 */
package com.lanravia.torchpilot.gui;

import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;
import com.lanravia.torchpilot.keybind.Hotkey;
import com.lanravia.torchpilot.keybind.HotkeyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Declarative catalogue of every setting shown in the screen, grouped into the
 * sidebar {@link Category categories}. Adding a control is adding one entry in
 * {@link #settings()} to the right category bucket.
 */
@Environment(EnvType.CLIENT)
public final class SettingsCatalog {

	/** A sidebar category: stable id and translation key. */
	@Environment(EnvType.CLIENT)
	public record Category(String id, String labelKey) {
	}

	/** Sidebar categories, in display order. */
	public static final List<Category> CATEGORIES = List.of(
		new Category("general", "torchpilot.category.general"),
		new Category("gameplay", "torchpilot.category.gameplay"),
		new Category("visuals", "torchpilot.category.visuals"),
		new Category("performance", "torchpilot.category.performance"),
		new Category("controls", "torchpilot.category.controls"),
		new Category("advanced", "torchpilot.category.advanced"),
		new Category("actions", "torchpilot.category.actions")
	);

	/**
	 * Each control's label key is PREFIX plus a name, and its description key is the same key with
	 * ".desc" added.
	 */
	private static final String PREFIX = "torchpilot.setting.";
	/**
	 * The mode getter and setter work by TorchMode ordinal. If this array or TorchMode is
	 * reordered, labels no longer line up with modes.
	 */
	private static final String[] MODE_KEYS = {
		"torchpilot.mode.ground", "torchpilot.mode.smart", "torchpilot.mode.wall",
		"torchpilot.mode.light", "torchpilot.mode.grid", "torchpilot.mode.hybrid"
	};

	/**
	 * Because this is the method reference mod::config, each get() calls mod.config() again. No
	 * lambda below keeps an earlier ModConfig instance.
	 */
	private final Supplier<ModConfig> config;
	private final TorchPilotClient mod;
	private final SettingsScreen host;

	/**
	 * The host is kept for keybind entries and actions. They ask it about listening state, change
	 * the menu key through it and make it rebuild its list.
	 */
	public SettingsCatalog(TorchPilotClient mod, SettingsScreen host) {
		this.mod = mod;
		this.host = host;
		this.config = mod::config;
	}

	/**
	 * Entries are appended category by category. Header entries go directly before the controls
	 * they introduce, so moving an entry within a category also moves it under a different header.
	 */
	public List<Setting> settings() {
		List<Setting> list = new ArrayList<>();

		// ── General ────────────────────────────────────────────────────────────
		list.add(new Setting.Toggle("general", PREFIX + "enabled", PREFIX + "enabled.desc", config, true, c -> c.enabled, (c, v) -> c.enabled = v));
		// The default is SMART's ordinal. The setter indexes TorchMode.values() directly, so an
		// index outside 0..values().length-1 throws instead of being clamped.
		list.add(new Setting.Cycle("general", PREFIX + "mode", PREFIX + "mode.desc", config, MODE_KEYS, TorchMode.SMART.ordinal(),
			() -> config.get().mode.ordinal(), i -> config.get().mode = TorchMode.values()[i]));
		list.add(new Setting.Toggle("general", PREFIX + "auto_build", PREFIX + "auto_build.desc", config, false, c -> c.autoBuild, (c, v) -> c.autoBuild = v));
		list.add(new Setting.Toggle("general", PREFIX + "show_hud", PREFIX + "show_hud.desc", config, true, c -> c.hudEnabled, (c, v) -> c.hudEnabled = v));

		// ── Gameplay ───────────────────────────────────────────────────────────
		list.add(new Setting.Header("gameplay", "torchpilot.header.placing"));
		// The numeric arguments read as minimum, maximum and default: 1 to 6 blocks, starting at
		// 4.
		list.add(new Setting.IntSlider("gameplay", PREFIX + "build_radius", PREFIX + "build_radius.desc", config, 1, 6, 4, " blocks", () -> config.get().buildRadius, v -> config.get().buildRadius = v));
		list.add(new Setting.IntSlider("gameplay", PREFIX + "rate", PREFIX + "rate.desc", config, 1, 20, 4, " /s", () -> config.get().placementsPerSecond, v -> config.get().placementsPerSecond = v));
		list.add(new Setting.Toggle("gameplay", PREFIX + "require_look", PREFIX + "require_look.desc", config, false, c -> c.requireLook, (c, v) -> c.requireLook = v));
		list.add(new Setting.Toggle("gameplay", PREFIX + "while_sprinting", PREFIX + "while_sprinting.desc", config, true, c -> c.allowSprint, (c, v) -> c.allowSprint = v));
		list.add(new Setting.Toggle("gameplay", PREFIX + "while_sneaking", PREFIX + "while_sneaking.desc", config, true, c -> c.allowSneak, (c, v) -> c.allowSneak = v));
		list.add(new Setting.Header("gameplay", "torchpilot.header.light"));
		list.add(new Setting.Toggle("gameplay", PREFIX + "detect_lights", PREFIX + "detect_lights.desc", config, true, c -> c.detectLightSources, (c, v) -> c.detectLightSources = v));
		// Light levels run from 0 to 14 with default 8. The empty suffix shows the bare number.
		list.add(new Setting.IntSlider("gameplay", PREFIX + "min_light", PREFIX + "min_light.desc", config, 0, 14, 8, "", () -> config.get().minLight, v -> config.get().minLight = v));
		list.add(new Setting.Header("gameplay", "torchpilot.header.rules"));
		list.add(new Setting.Toggle("gameplay", PREFIX + "allow_walls", PREFIX + "allow_walls.desc", config, true, c -> c.allowWalls, (c, v) -> c.allowWalls = v));
		list.add(new Setting.Toggle("gameplay", PREFIX + "avoid_existing", PREFIX + "avoid_existing.desc", config, true, c -> c.avoidExistingTorches, (c, v) -> c.avoidExistingTorches = v));

		// ── Visuals ────────────────────────────────────────────────────────────
		list.add(new Setting.Toggle("visuals", PREFIX + "hologram", PREFIX + "hologram.desc", config, true, c -> c.hologramEnabled, (c, v) -> c.hologramEnabled = v));
		// The bounds are 0.05 to 1.0 with a step of 0.05, which gives 20 positions. The default is
		// 0.45, and "%.2f" displays it as "0.45".
		list.add(new Setting.FloatSlider("visuals", PREFIX + "opacity", PREFIX + "opacity.desc", config, 0.05f, 1.0f, 0.05f, 0.45f, "%.2f", () -> config.get().hologramOpacity, v -> config.get().hologramOpacity = v));
		list.add(new Setting.Toggle("visuals", PREFIX + "selection_outline", PREFIX + "selection_outline.desc", config, true, c -> c.selectionOutline, (c, v) -> c.selectionOutline = v));
		list.add(new Setting.Toggle("visuals", PREFIX + "grid_markers", PREFIX + "grid_markers.desc", config, true, c -> c.gridVisible, (c, v) -> c.gridVisible = v));
		// A step of 0.25 between 0.5 and 2.0 gives seven stops: 0.5, 0.75, 1.0, 1.25, 1.5, 1.75
		// and 2.0. The format "x%.2f" displays 1.0 as "x1.00".
		list.add(new Setting.FloatSlider("visuals", PREFIX + "hud_scale", PREFIX + "hud_scale.desc", config, 0.5f, 2.0f, 0.25f, 1.0f, "x%.2f", () -> config.get().hudScale, v -> config.get().hudScale = v));
		list.add(new Setting.Toggle("visuals", PREFIX + "hud_edit", PREFIX + "hud_edit.desc", config, false, c -> c.hudEdit, (c, v) -> c.hudEdit = v));
		// A coordinate of -1 is the value that the changed check below treats as not moved. The
		// action saves right away instead of waiting for the screen to close.
		list.add(new Setting.Action("visuals", PREFIX + "reset_hud_pos", PREFIX + "reset_hud_pos.desc", config, () -> {
			ModConfig c = config.get();
			c.hudX = -1f;
			c.hudY = -1f;
			c.hudScale = 1.0f;
			c.save();
		}, false, () -> {
			ModConfig c = config.get();
			// A reset is shown as available when either coordinate is 0 or more or the scale is
			// not exactly 1.0. For example, hudX -1, hudY -1 and scale 1.25 gives true. Exact
			// float comparison works here because reset stores the literal 1.0f.
			return c.hudX >= 0f || c.hudY >= 0f || c.hudScale != 1.0f;
		}, () -> {
			// Restore: drop the HUD back to its default position and scale 1.0.
			ModConfig c = config.get();
			// These steps are the same as the main action's. If one of them changes, the other has
			// to change too, or the two will leave the HUD in different states.
			c.hudX = -1f;
			c.hudY = -1f;
			c.hudScale = 1.0f;
			c.save();
		}));

		// ── Performance ────────────────────────────────────────────────────────
		list.add(new Setting.Header("performance", "torchpilot.header.scanning"));
		// This slider gets an explicit stop list that doubles from 16 up to 2048. The default of
		// 128 is one of the stops, as are both bounds.
		list.add(new Setting.IntSlider("performance", PREFIX + "scan_budget", PREFIX + "scan_budget.desc", config, 16, 2048, 128,
			new int[] {16, 32, 64, 128, 256, 512, 1024, 2048}, " /tick", () -> config.get().scanBudget, v -> config.get().scanBudget = v));
		// Here the default equals the maximum, 250000, and the stops grow unevenly instead of
		// doubling.
		list.add(new Setting.IntSlider("performance", PREFIX + "max_columns", PREFIX + "max_columns.desc", config, 256, 250000, 250000,
			new int[] {256, 1000, 5000, 10000, 25000, 50000, 100000, 250000}, "", () -> config.get().maxColumns, v -> config.get().maxColumns = v));
		list.add(new Setting.Header("performance", "torchpilot.header.timing"));
		// Delays run from 1 to 40 ticks with default 4, so no value of 0 can be chosen.
		list.add(new Setting.IntSlider("performance", PREFIX + "delay", PREFIX + "delay.desc", config, 1, 40, 4, " ticks", () -> config.get().placementDelayTicks, v -> config.get().placementDelayTicks = v));
		list.add(new Setting.IntSlider("performance", PREFIX + "max_attempts", PREFIX + "max_attempts.desc", config, 1, 10, 3, "", () -> config.get().maxAttempts, v -> config.get().maxAttempts = v));

		// ── Controls (keybinds incl. the "Open TorchPilot" shortcut) ──────────
		list.add(menuKeybind());
		// One Keybind row is added per HotkeyManager entry, after the menu key row. The id is
		// copied into a local so the anonymous Bind below captures that entry's id.
		for (HotkeyManager.Entry entry : mod.hotkeys().entries()) {
			String id = entry.id();
			list.add(new Setting.Keybind("controls", entry.label(), entry.tooltip(), config, new Setting.Keybind.Bind() {
				@Override public String id() { return id; }
				// The binding is looked up again on every call, so the row shows the current key
				// after recording or clearing without being rebuilt.
				@Override public class_2561 display() { return TorchPilotClient.instance().hotkeys().binding(id).display(); }
				@Override public boolean recording() { return host.isListening(id); }
				@Override public void startOrStop() { host.toggleListening(id); }
				// Clearing stores Hotkey.unbound(). The host list is then rebuilt so every row
				// reads the new binding.
				@Override public void clear() { mod.hotkeys().setBinding(id, Hotkey.unbound()); host.rebuildList(); }
				@Override public void resetToDefault() { mod.hotkeys().resetToDefault(id); host.rebuildList(); }
				// A row counts as changed when the serialized current binding does not equal
				// defaultBinding(id) under equals().
				@Override public boolean changed() { return !mod.hotkeys().binding(id).serialize().equals(mod.hotkeys().defaultBinding(id)); }
				@Override public class_2561 hint() { return class_2561.method_43471("torchpilot.screen.combo_hint"); }
			}));
		}

		// ── Advanced ───────────────────────────────────────────────────────────
		list.add(new Setting.Header("advanced", "torchpilot.header.grid"));
		list.add(new Setting.IntSlider("advanced", PREFIX + "spacing", PREFIX + "spacing.desc", config, 1, 16, 5, " blocks", () -> config.get().spacing, v -> config.get().spacing = v));
		list.add(new Setting.IntSlider("advanced", PREFIX + "offset_x", PREFIX + "offset.desc", config, -16, 16, 0, "", () -> config.get().offsetX, v -> config.get().offsetX = v));
		list.add(new Setting.IntSlider("advanced", PREFIX + "offset_z", PREFIX + "offset.desc", config, -16, 16, 0, "", () -> config.get().offsetZ, v -> config.get().offsetZ = v));
		list.add(new Setting.IntSlider("advanced", PREFIX + "min_torch_spacing", PREFIX + "min_torch_spacing.desc", config, 1, 4, 2, " blocks", () -> config.get().minTorchSpacing, v -> config.get().minTorchSpacing = v));
		list.add(new Setting.IntSlider("advanced", PREFIX + "search_radius", PREFIX + "search_radius.desc", config, 0, 4, 2, " blocks", () -> config.get().searchRadius, v -> config.get().searchRadius = v));
		// After resetConfig the list is rebuilt, so every control reads its value again through
		// the supplier.
		list.add(new Setting.Action("advanced", PREFIX + "reset_all", PREFIX + "reset_all.desc", config, () -> { mod.resetConfig(); host.rebuildList(); }, true));

		// ── Actions ────────────────────────────────────────────────────────────
		list.add(new Setting.Action("actions", PREFIX + "generate", PREFIX + "generate.desc", config, mod::generatePlan, true));
		list.add(new Setting.Action("actions", PREFIX + "clear_selection", PREFIX + "clear_selection.desc", config, mod::clearSelection, true));
		list.add(new Setting.Action("actions", PREFIX + "place_all", PREFIX + "place_all.desc", config, mod::startCreativeFill, true));

		return list;
	}

	/** The dedicated "open TorchPilot" key, exposed as a single-key bind. */
	private Setting.Keybind menuKeybind() {
		// The menu key uses the fixed id "menu" for the host's listening state, alongside the
		// hotkey ids above.
		return new Setting.Keybind("controls", class_2561.method_43471("torchpilot.keybind.menu"), class_2561.method_43471("torchpilot.keybind.menu.desc"), config,
			new Setting.Keybind.Bind() {
				@Override public String id() { return "menu"; }
				@Override public class_2561 display() { return mod.menuKey().method_16007(); }
				@Override public boolean recording() { return host.isListening("menu"); }
				@Override public void startOrStop() { host.toggleListening("menu"); }
				// Clearing and resetting go through host.setMenuKey and then rebuild the list. The
				// default is built from GLFW_KEY_N.
				@Override public void clear() { host.setMenuKey(class_3675.field_16237); host.rebuildList(); }
				@Override public void resetToDefault() { host.setMenuKey(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_N)); host.rebuildList(); }
				@Override public boolean changed() { return !mod.menuKey().method_1428().equals(mod.menuKey().method_1429().method_1441()); }
				@Override public class_2561 hint() { return class_2561.method_43471("torchpilot.screen.single_hint"); }
			});
	}

}
