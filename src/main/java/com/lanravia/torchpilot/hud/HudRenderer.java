/*
 * Draws a draggable status panel on the HUD each frame through a callback registered with the HUD
 * element registry, which forwards to a single shared renderer instance. `render` builds
 * label/value rows from the mod's config, selection, plan and scanner, measures them to size the
 * panel, then places it using `hudX` and `hudY`, stored as fractions of the free screen space. In
 * edit mode `handleDrag` updates those fractions before drawing, keeping its grab state in fields
 * that persist between frames. Drawing happens in unscaled content coordinates under a
 * translate-and-scale matrix that is pushed and then popped.
 */
package com.lanravia.torchpilot.hud;

import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.grid.TorchPlan;
import com.lanravia.torchpilot.terrain.TerrainScanner;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1041;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * A tiny status panel drawn on the HUD, showing data supplied by
 * {@link com.lanravia.torchpilot.TorchPilotClient}. When HUD edit mode is on, the panel becomes
 * draggable; the position is stored normalised to the free screen space.
 *
 * <p>The whole panel is scaled by {@code hudScale}, additionally reduced at GUI scales above 2.</p>
 */
@Environment(EnvType.CLIENT)
public final class HudRenderer {

    private static final int PADDING = 5;
    private static final int LINE = 10;
    private static final int HEADER = 12;
    private static final int GAP = 10;
    /**
     * A single instance is used so the drag fields survive from one frame to the next.
     */
    private static final HudRenderer INSTANCE = new HudRenderer();

    /**
     * Set when a press starts inside the panel and cleared on release; while set, the panel
     * follows the cursor even when the cursor leaves it.
     */
    private boolean dragging;
    /**
     * Cursor offset from the panel's corner at grab time, so the grabbed point stays under the
     * cursor instead of the corner jumping to it.
     */
    private double grabX;
    private double grabY;

    /** Call once at client init. */
    public static void register() {
        // The client is fetched on every frame and not captured, so registration only needs to
        // happen once.
        HudElementRegistry.addLast(
                class_2960.method_60655("torchpilot", "hud_panel"),
                (context, tickCounter) -> INSTANCE.render(context, class_310.method_1551()));
    }

    private HudRenderer() {
    }

    private void render(class_332 context, class_310 client) {
        TorchPilotClient mod = TorchPilotClient.instance();
        // Nothing is drawn when the panel is disabled or no player is present; `countTorches`
        // below dereferences the player.
        if (!mod.config().hudEnabled || client.field_1724 == null) {
            return;
        }
        if (client.field_1690.field_1842) {
            return; // hide the panel while the HUD is hidden
        }

        class_327 text = client.field_1772;
        TorchPlan plan = mod.plan();
        String[][] rows = {
                {"Mode", mod.config().mode.shortLabel()},
                {"Area", mod.selection().bounds().map(b -> b.width() + "x" + b.depth()).orElse("-")},
                {"Spacing", Integer.toString(mod.config().spacing)},
                {"Plan", planValue(mod, plan)},
                {"Done", plan == null ? "0" : Integer.toString(plan.completed())},
                {"Torches", Integer.toString(countTorches(client))},
                {"Auto", mod.config().autoBuild ? "ON" : "OFF"}
        };
        String header = "\u2726 TorchPilot"; // ✦ sparkle

        // Widest label and widest value are measured separately so that every value starts in one
        // aligned column.
        int labelWidth = 0;
        int valueWidth = 0;
        for (String[] row : rows) {
            labelWidth = Math.max(labelWidth, text.method_1727(row[0]));
            valueWidth = Math.max(valueWidth, text.method_1727(row[1]));
        }
        int contentW = Math.max(text.method_1727(header), labelWidth + GAP + valueWidth) + PADDING * 2;
        // With seven rows: 12 + 7 * 10 + 5 = 87 units tall before scaling.
        int contentH = HEADER + rows.length * LINE + PADDING;

        // Effective scale = user scale, further reduced at higher GUI scales.
        class_1041 window = client.method_22683();
        float guiScale = window.method_4495();
        // Example: at GUI scale 4 this gives 2 / 4 = 0.5, and with `hudScale` 1.5 the effective
        // scale is 0.75; at GUI scale 2 or below it stays 1.
        float dynamic = Math.min(1f, 2f / Math.max(1f, guiScale)); // no extra shrink up to GUI scale 2
        float effScale = Math.max(0.5f, Math.min(2f, mod.config().hudScale)) * dynamic;
        // Scaled size is needed so placement and hit-testing match what is actually drawn.
        int panelW = Math.round(contentW * effScale);
        int panelH = Math.round(contentH * effScale);

        int x = panelX(mod.config().hudX, window.method_4486(), panelW);
        int y = panelY(mod.config().hudY, window.method_4502(), panelH);

        if (mod.config().hudEdit) {
            // `x` and `y` were computed before dragging, so a moved position shows up on the next
            // frame.
            handleDrag(client, mod, x, y, panelW, panelH);
        }

        // Render the panel scaled about its origin via the matrix stack (no per-element rescaling math).
        Matrix3x2fStack stack = context.method_51448();
        stack.pushMatrix();
        stack.translate(x, y);
        stack.scale(effScale, effScale);

        // Drawn at content size because the matrix already applies `effScale`.
        context.method_25294(0, 0, contentW, contentH, 0xB20E1116); // ~70% opaque dark background
        border(context, contentW, contentH, mod.config().hudEdit ? 0xFFF6CA4B
                : mod.config().autoBuild ? 0xFF57C7A3 : 0xFF3A4A5A);

        context.method_51433(text, header, PADDING, 3, 0xFFF6CA4B, true);

        // Mini progress bar under the header.
        if (plan != null && plan.planned() > 0) {
            // Clamped so that more completed than planned never draws past the inner width;
            // example: 3 of 12 with `contentW` 100 gives round(90 * 0.25) = 23 units.
            float frac = Math.min(1f, plan.completed() / (float) plan.planned());
            context.method_25294(PADDING, 9,
                    PADDING + Math.round((contentW - PADDING * 2) * frac), 10, 0xFF57C7A3);
        }

        int lineY = HEADER;
        for (String[] row : rows) {
            context.method_51433(text, row[0], PADDING, lineY, 0xFF9FB2C4, true);
            int valueColor = 0xFFF2F5F8;
            if (row[0].equals("Auto")) {
                valueColor = mod.config().autoBuild ? 0xFF57C7A3 : 0xFFE06C5A;
            }
            context.method_51433(text, row[1], PADDING + labelWidth + GAP, lineY, valueColor, true);
            lineY += LINE;
        }

        if (mod.config().hudEdit) {
            context.method_51433(text, "drag to move", PADDING, contentH - 9, 0xFFF6CA4B, true);
        }
        // Must balance the earlier push, or the transform would leak into later HUD drawing.
        stack.popMatrix();
    }

    private static String planValue(TorchPilotClient mod, TorchPlan plan) {
        if (plan == null) {
            return "-";
        }
        TerrainScanner scanner = mod.scanner();
        // While a scan runs with a known total, its progress replaces the plan count; example: 30
        // of 120 resolved gives "scan 25%", and `min` caps it at 100.
        if (scanner.busy() && scanner.total() > 0) {
            return "scan " + Math.min(100, Math.round(100f * scanner.resolvedCount() / scanner.total())) + "%";
        }
        return plan.resolved() + "/" + plan.planned();
    }

    private static void border(class_332 context, int width, int height, int color) {
        // Top and bottom edges span the full width; the side edges run from 1 to height-1 so the
        // corners are not filled twice.
        context.method_25294(0, 0, width, 1, color);
        context.method_25294(0, height - 1, width, height, color);
        context.method_25294(0, 1, 1, height - 1, color);
        context.method_25294(width - 1, 1, width, height - 1, color);
    }

    private void handleDrag(class_310 client, TorchPilotClient mod, int x, int y, int panelW, int panelH) {
        class_1041 window = client.method_22683();
        // Rescales the raw cursor position by the ratio of the two window widths (heights on the
        // next line) into the space used for `x`, `y` and the panel size.
        double mx = client.field_1729.method_1603() * window.method_4486() / window.method_4480();
        double my = client.field_1729.method_1604() * window.method_4502() / window.method_4507();
        boolean down = GLFW.glfwGetMouseButton(window.method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean inside = mx >= x && mx <= x + panelW && my >= y && my <= y + panelH;

        if (!dragging && down && inside) {
            dragging = true;
            grabX = mx - x;
            grabY = my - y;
        }
        if (dragging) {
            if (down) {
                // Clamped to at least 1 so a panel as large as the screen causes no division by
                // zero.
                int freeW = Math.max(1, window.method_4486() - panelW);
                int freeH = Math.max(1, window.method_4502() - panelH);
                // The fraction is clamped to 0..1, which keeps the panel fully on screen.
                mod.config().hudX = (float) Math.max(0, Math.min(1, (mx - grabX) / freeW));
                mod.config().hudY = (float) Math.max(0, Math.min(1, (my - grabY) / freeH));
            } else {
                dragging = false;
                // Config is saved once on release, not on every frame of the drag.
                mod.config().save();
            }
        }
    }

    private static int panelX(float hudX, int screenWidth, int panelWidth) {
        // A negative stored value means no position has been chosen, so a fixed 8-unit offset is
        // used.
        if (hudX < 0f) {
            return 8;
        }
        // Example: `hudX` 0.5 on a 480-wide screen with a 100-wide panel gives round(0.5 * 380) =
        // 190.
        return Math.round(Math.max(0f, Math.min(1f, hudX)) * Math.max(0, screenWidth - panelWidth));
    }

    private static int panelY(float hudY, int screenHeight, int panelHeight) {
        if (hudY < 0f) {
            return 8;
        }
        return Math.round(Math.max(0f, Math.min(1f, hudY)) * Math.max(0, screenHeight - panelHeight));
    }

    private static int countTorches(class_310 client) {
        int total = 0;
        // Sums the stack sizes of every inventory slot holding the tested item.
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_8810)) {
                total += stack.method_7947();
            }
        }
        return total;
    }
}
