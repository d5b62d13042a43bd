/*
 * Connects the client-side pieces: item clicks set the two selection corners, key bindings trigger
 * actions, world and connection events reset or restore state, and a per-tick loop drives the
 * rest. The corners feed generatePlan, which builds a TorchPlan through GridGenerator and hands it
 * to the scanner. Each tick then advances that scan and passes the same plan to the auto builder,
 * the manual-completion watcher and the creative placer. Any change of selection, world or
 * connection sets the shared plan field back to null, so those consumers never act on an area that
 * no longer matches. Selections are saved and restored per dimension id through SelectionStore.
 */
package com.lanravia.torchpilot;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.GridGenerator;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;
import com.lanravia.torchpilot.gui.SettingsScreen;
import com.lanravia.torchpilot.hud.HudRenderer;
import com.lanravia.torchpilot.keybind.HotkeyManager;
import com.lanravia.torchpilot.placement.AutoBuildController;
import com.lanravia.torchpilot.placement.CreativeBatchPlacer;
import com.lanravia.torchpilot.placement.ManualCompletionWatcher;
import com.lanravia.torchpilot.render.PreviewRenderer;
import com.lanravia.torchpilot.selection.SelectionManager;
import com.lanravia.torchpilot.selection.SelectionStore;
import com.lanravia.torchpilot.terrain.TerrainScanner;
import com.lanravia.torchpilot.util.AreaBounds;

import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Client entry point. Wires every subsystem together: shovel selection input,
 * the key bindings, the scanner / preview planner / builder, HUD and lifecycle
 * (join, world change, disconnect).
 */
@Environment(EnvType.CLIENT)
public final class TorchPilotClient implements ClientModInitializer {

    /**
     * Set in onInitializeClient, so instance() returns null until client initialization has run.
     */
    private static TorchPilotClient INSTANCE;

    public static TorchPilotClient instance() {
        return INSTANCE;
    }

    /**
     * Loaded once and shared with HotkeyManager; toggles and resetConfig change this object in
     * place and then persist it with config.save().
     */
    private final ModConfig config = ModConfig.load();
    private final SelectionManager selection = new SelectionManager();
    private final SelectionStore store = new SelectionStore();
    private final TerrainScanner scanner = new TerrainScanner();
    private final AutoBuildController autoBuild = new AutoBuildController();
    private final CreativeBatchPlacer creative = new CreativeBatchPlacer();
    private final ManualCompletionWatcher manualWatch = new ManualCompletionWatcher();
    private final HotkeyManager hotkeys = new HotkeyManager(config);

    /**
     * Stays null until registerMenuKey runs; tick reads it without a null check, which works
     * because the tick listener is registered after the key.
     */
    private class_304 menuKey;
    /**
     * Null means there is no plan; every consumer ticked below receives it as is, including null.
     */
    private TorchPlan plan;
    /**
     * Scanner busy flag from the previous tick, compared with the current one to spot the moment a
     * scan ends.
     */
    private boolean scanning;

    public ModConfig config() {
        return config;
    }

    public SelectionManager selection() {
        return selection;
    }

    public TorchPlan plan() {
        return plan;
    }

    public HotkeyManager hotkeys() {
        return hotkeys;
    }

    public TerrainScanner scanner() {
        return scanner;
    }

    public class_304 menuKey() {
        return menuKey;
    }

    @Override
    public void onInitializeClient() {
        // Assigned before any listener is registered, so callbacks and screens that call
        // instance() later find it set.
        INSTANCE = this;

        HudRenderer.register();
        PreviewRenderer.register();

        registerShovelControls();
        registerMenuKey();
        registerHotkeys();
        registerWorldEvents();
        // Registered last, so menuKey and every other subsystem already exist when tick first
        // runs.
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    // --- Selection: wooden shovel left / right click -------------------------------

    private void registerShovelControls() {
        ClientPreAttackCallback.EVENT.register((client, player, clicks) -> {
            // Returning false leaves the attack alone when there are no clicks, the mod is off,
            // the main hand does not hold the selection item, or the crosshair is not on a block.
            if (clicks == 0
                    || !config.enabled
                    || !player.method_6047().method_31574(class_1802.field_8876)
                    || !(client.field_1765 instanceof class_3965 hit)) {
                return false;
            }
            // Consume the swing so the clicked block is not attacked.
            selection.setFirst(hit.method_17777());
            // The old plan belongs to the previous corners, so it is dropped before the new corner
            // is saved for this dimension.
            plan = null;
            persistSelection();
            message("Position 1 set: " + format(hit.method_17777()));
            return true;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Outside these conditions the handler returns the result that does not consume the
            // click, so normal block use goes ahead.
            if (!world.method_8608()
                    || !config.enabled
                    || !player.method_5998(hand).method_31574(class_1802.field_8876)) {
                return class_1269.field_5811;
            }
            // Sneak + right click on an existing plan entry toggles it; otherwise
            // right click sets position 2. Either way the interaction is consumed.
            if (player.method_5715() && plan != null) {
                String toggled = toggleEntryAt(hit.method_17777());
                if (toggled != null) {
                    message(toggled);
                    return class_1269.field_5814;
                }
            }
            selection.setSecond(hit.method_17777());
            plan = null;
            persistSelection();
            message("Position 2 set: " + format(hit.method_17777()));
            return class_1269.field_5814;
        });
    }

    // --- Key bindings ---------------------------------------------------------------

    private void registerMenuKey() {
        // Default key is N in the torchpilot:main category; the returned binding is kept so tick
        // can poll its presses.
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.torchpilot.open_settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                class_304.class_11900.method_74698(class_2960.method_60655("torchpilot", "main"))));
    }

    private void registerHotkeys() {
        // Each hotkey gets an id, a label, a description, a default key string with combinations
        // joined by "+", and the action HotkeyManager runs.
        hotkeys.register("plan", "Generate plan",
                "Rescan the selected area and rebuild the torch plan.", "key.keyboard.g",
                this::generatePlan);
        hotkeys.register("auto_build", "Toggle auto build",
                "Start or stop automatic placement of nearby torches.",
                "key.keyboard.left.alt+key.keyboard.t", () -> toggle("Auto build",
                        v -> config.autoBuild = v, config.autoBuild));
        hotkeys.register("mode", "Cycle mode",
                "Switch between Ground, Smart, Wall, Light, Grid and Hybrid modes.",
                "key.keyboard.m", () -> {
                    // next() gives the following mode, and the change is saved right away so it
                    // survives a restart.
                    config.mode = config.mode.next();
                    config.save();
                    message("Mode: " + config.mode.shortLabel());
                });
        hotkeys.register("hologram", "Toggle hologram",
                "Show or hide the plan preview markers.", "key.keyboard.h",
                () -> toggle("Hologram", v -> config.hologramEnabled = v, config.hologramEnabled));
        hotkeys.register("clear", "Clear selection",
                "Forget both corners and the current plan.",
                "key.keyboard.left.alt+key.keyboard.c", this::clearSelection);
        hotkeys.register("hud_edit", "Edit HUD position",
                "While held, drag the HUD with the mouse to move it.",
                "key.keyboard.left.alt+key.keyboard.u",
                () -> toggle("HUD edit", v -> config.hudEdit = v, config.hudEdit));
    }

    // --- Lifecycle -------------------------------------------------------------------

    private void registerWorldEvents() {
        // Deferred with client.execute so it runs on the client thread; the dimension id string is
        // the key the store was saved under. Corners are only set when a saved selection exists.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(() -> {
            if (client.field_1687 == null) {
                return;
            }
            String dimension = client.field_1687.method_27983().method_29177().toString();
            store.load(dimension).ifPresent(sel -> {
                selection.setFirst(sel.first());
                selection.setSecond(sel.second());
                message("Selection restored");
            });
        }));

        // The old plan and scan cover the previous world, so both are dropped before the new
        // dimension's saved selection is loaded.
        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((client, world) -> {
            plan = null;
            scanner.reset();
            Optional<SelectionStore.AreaSelection> restored = store.load(
                    world.method_27983().method_29177().toString());
            if (restored.isPresent()) {
                selection.setFirst(restored.get().first());
                selection.setSecond(restored.get().second());
            } else {
                // No saved selection for this dimension.
                selection.clear();
            }
        });

        // Clears only in-memory state without saving, so the stored selections remain for the next
        // join; hudEdit is switched off without calling config.save().
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            selection.clear();
            plan = null;
            scanner.reset();
            config.hudEdit = false;
        });
    }

    // --- Tick ------------------------------------------------------------------------

    private void tick(class_310 client) {
        // Loops until the queued presses are used up, opening a settings screen with a null parent
        // for each one.
        while (menuKey.method_1436()) {
            client.method_1507(new SettingsScreen(null));
        }

        hotkeys.tick(client);

        // Advance the scan while it is running.
        boolean busy = client.field_1687 != null && scanner.busy();
        if (busy) {
            scanner.tick(client.field_1687, config);
        }
        // One summary message when a scan finishes with a result.
        if (scanning && !busy && plan != null) {
            int spots = plan.resolved();
            int toPlace = plan.planned();
            message(spots == 0
                    ? "Scan finished: no valid torch spots (check Min Light / Detect Light Sources)"
                    : "Plan ready: " + spots + " spots found, " + toPlace + " torches to place");
        }
        scanning = busy;

        // All three run every tick whether or not a plan exists, so they must cope with a null
        // plan themselves.
        autoBuild.tick(client, plan, config);
        manualWatch.tick(client, plan);
        creative.tick(client, plan);
    }

    // --- Actions ---------------------------------------------------------------------

    /** Rescans the selected area and (re)builds the plan incrementally. */
    public void generatePlan() {
        // An empty Optional means the selection cannot form an area yet, so nothing is built.
        Optional<AreaBounds> bounds = selection.bounds();
        if (bounds.isEmpty()) {
            message("Select an area first (wooden shovel left/right click)");
            return;
        }
        // An IllegalArgumentException from creating or starting the plan has its message shown
        // directly to the player, and the plan is discarded so no half-started plan stays active.
        try {
            plan = GridGenerator.create(bounds.get(), config);
            scanner.begin(plan, config);
            // scanner.total() is read after begin, so it reports the cell count for this new plan.
            message("Planning " + bounds.get().width() + "x" + bounds.get().depth()
                    + " area (" + scanner.total() + " grid cells)...");
        } catch (IllegalArgumentException e) {
            plan = null;
            message(e.getMessage());
        }
    }

    public void startCreativeFill() {
        // Checks in order: that a plan exists, that the game is single player, then that the
        // player is in creative mode; the first failure reports and returns.
        class_310 client = class_310.method_1551();
        if (plan == null) {
            message("Generate a plan first");
            return;
        }
        if (client.field_1724 == null || !client.method_1496()) {
            message("Creative fill works in single player only");
            return;
        }
        if (!client.field_1724.method_68878()) {
            message("Creative fill needs creative mode");
            return;
        }
        // start returns how many plan spots it can place; zero means it has nothing to do, for
        // example while the scan has not resolved any spots yet.
        int reachable = creative.start(plan);
        if (reachable == 0) {
            message("No placeable spots in the plan (wait for the scan or check Min Light)");
        } else {
            message("Creative fill started...");
        }
    }

    public void clearSelection() {
        selection.clear();
        plan = null;
        // Saves the cleared corners so a later join or world change does not restore the old
        // selection.
        persistSelection();
        message("Selection cleared");
    }

    public void resetConfig() {
        // Hotkeys go back to their defaults first, then each config field is set one by one and
        // saved once at the end; a config field not listed here keeps its current value.
        hotkeys.resetDefaults();
        config.enabled = true;
        config.mode = TorchMode.SMART;
        config.autoBuild = false;
        config.allowWalls = true;
        config.avoidExistingTorches = true;
        config.detectLightSources = true;
        config.requireLook = false;
        config.allowSprint = true;
        config.allowSneak = true;
        config.hologramEnabled = true;
        config.selectionOutline = true;
        config.gridVisible = true;
        config.hudEnabled = true;
        config.hudEdit = false;
        config.spacing = 5;
        config.offsetX = 0;
        config.offsetZ = 0;
        config.minTorchSpacing = 2;
        config.maxColumns = 250_000;
        config.searchRadius = 2;
        config.buildRadius = 4;
        config.placementDelayTicks = 4;
        config.placementsPerSecond = 4;
        config.maxAttempts = 3;
        config.minLight = 8;
        config.scanBudget = 128;
        config.hologramOpacity = 0.45f;
        config.hudScale = 1.0f;
        config.hudX = -1;
        config.hudY = -1;
        config.save();
        message("Settings reset");
    }

    private void persistSelection() {
        class_310 client = class_310.method_1551();
        // Without a client or loaded world there is no dimension key, so nothing is saved.
        if (client == null || client.field_1687 == null) {
            return;
        }
        store.save(client.field_1687.method_27983().method_29177().toString(),
                selection.first(), selection.second());
    }

    /** Disables (or re-enables) the plan entry whose torch block is that position or the one above it. */
    private String toggleEntryAt(class_2338 clicked) {
        // The first candidate whose placement equals the clicked block or the block above it wins;
        // for example, clicking the floor block at y=64 under a torch spot at y=65 matches.
        // Candidates without a placement are skipped.
        for (TorchCandidate candidate : plan.candidates()) {
            class_2338 pos = candidate.placement();
            if (pos == null || !(pos.equals(clicked) || pos.equals(clicked.method_10084()))) {
                continue;
            }
            // A disabled entry is returned to the plan with retry(), and any other state becomes
            // disabled, so repeated clicks alternate between the two.
            if (candidate.state() == CandidateState.DISABLED) {
                candidate.retry();
                return "Entry re-enabled at " + pos.method_23854();
            }
            candidate.disable();
            return "Entry disabled at " + pos.method_23854();
        }
        return null;
    }

    private void toggle(String label, BoolSetter setter, boolean current) {
        // The same negated value is written, saved and echoed, so the message always matches the
        // stored setting.
        setter.set(!current);
        config.save();
        message(label + ": " + (!current ? "ON" : "OFF"));
    }

    /**
     * Lets toggle write any boolean config field through a lambda without knowing which field it
     * is.
     */
    @Environment(EnvType.CLIENT)
    private interface BoolSetter {
        void set(boolean value);
    }

    private static String format(class_2338 pos) {
        // Shows the three coordinates separated by commas, used in the corner-set messages.
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }

    public void message(String text) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            // The text is prefixed with the mod name and dropped when there is no player, such as
            // before joining a world.
            player.method_7353(class_2561.method_43470("TorchPilot: " + text), true);
        }
    }
}
