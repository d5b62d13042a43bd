/*
 * Draws, at the end of the main world pass each frame, a line box around the current selection and
 * a tinted model ghost with two state-colored line boxes for each open plan candidate that has a
 * placement. render reads the config, selection and plan from the client mod instance on every
 * call, so nothing is cached between frames. One line consumer collects every box, while model
 * ghosts go through GhostConsumer, which overrides their vertex colors. World coordinates become
 * camera-relative by subtracting the camera position, either per vertex in drawBox or through a
 * matrix translation in drawTorchModel.
 */
package com.lanravia.torchpilot.render;

import com.lanravia.torchpilot.TorchPilotClient;
import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1087;
import net.minecraft.class_12249;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_778;

/**
 * Wireframe overlay for the selected area plus translucent ghost previews of up
 * to {@value #MAX_TORCHES_PER_FRAME} planned torches, color-coded by status.
 * Skipped when the hologram is turned off or there is no world or player.
 */
@Environment(EnvType.CLIENT)
public final class PreviewRenderer {

    /**
     * Caps per-frame ghost work whatever the plan size; the distance sort in render decides which
     * candidates fit under it.
     */
    private static final int MAX_TORCHES_PER_FRAME = 256;

    /**
     * Plain 24-bit RGB with no alpha byte; argb adds the hologram alpha on top, so these must stay
     * at or below 0xFFFFFF or their bits would mix into the alpha byte.
     */
    private static final int COLOR_VALID = 0x57C7A3;
    private static final int COLOR_RETRYABLE = 0xF6A34B;
    private static final int COLOR_INVALID = 0xE06C5A;
    private static final int COLOR_PENDING = 0xF6CA4B;
    private static final int COLOR_COMPLETE = 0x2E6B57;
    private static final int COLOR_DISABLED = 0x5A6570;
    private static final int COLOR_SELECTION = 0xFFFFFF;

    /**
     * Tint for model ghosts, one byte per channel; GhostConsumer packs them with the hologram
     * alpha, so alpha 128 gives 0x8066A6FF.
     */
    private static final int GHOST_R = 0x66;
    private static final int GHOST_G = 0xA6;
    private static final int GHOST_B = 0xFF;

    /**
     * The shared instance holds no fields, so every frame reads fresh state from the client mod.
     */
    private static final PreviewRenderer INSTANCE = new PreviewRenderer();

    /**
     * Nothing draws until this runs; it hooks the shared instance's render into the end of the
     * main world pass.
     */
    public static void register() {
        WorldRenderEvents.END_MAIN.register(INSTANCE::render);
    }

    private void render(WorldRenderContext context) {
        TorchPilotClient mod = TorchPilotClient.instance();
        ModConfig config = mod.config();
        if (!config.hologramEnabled || class_310.method_1551().field_1687 == null
                || class_310.method_1551().field_1724 == null) return;

        class_4587 matrices = context.matrices();
        // Without a matrix stack there is nothing to draw into, so the frame is skipped.
        if (matrices == null) return;

        // Camera position in world coordinates; every vertex emitted later is expressed relative
        // to it.
        class_243 camera = context.worldState().field_63082.field_63078;
        // Opacity is clamped to 0.05..1.0 before scaling, so alpha always lands in 13..255: 0.05
        // gives round(12.75) = 13, 0.5 gives 128, and 2.0 is clamped to 1.0 and gives 255.
        int alpha = Math.round(255.0F * Math.max(0.05F, Math.min(1.0F, config.hologramOpacity)));
        // A single line consumer is fetched once and shared by the selection outline and every
        // ghost wireframe.
        class_4588 lines = context.consumers().method_73477(class_12249.field_64042);

        if (config.selectionOutline) {
            // The max corner gets +1 on each axis because a block coordinate names the block's
            // minimum corner; bounds from (0,0,0) to (2,0,0) yield a box from x 0 to 3 that
            // encloses all three blocks.
            mod.selection().bounds().ifPresent(bounds -> drawBox(matrices, lines, camera,
                    bounds.min().method_10263(), bounds.min().method_10264(), bounds.min().method_10260(),
                    bounds.max().method_10263() + 1, bounds.max().method_10264() + 1, bounds.max().method_10260() + 1,
                    argb(COLOR_SELECTION, alpha), 2.0F));
        }

        if (config.gridVisible && mod.plan() != null) {
            // Copied so the filter and sort below leave the plan's own list untouched.
            List<TorchCandidate> entries = new ArrayList<>(mod.plan().candidates());
            entries.removeIf(c -> c.placement() == null || c.state() == CandidateState.COMPLETE
                    || c.state() == CandidateState.DISABLED);
            // Returning here skips only the ghosts; the selection outline has already been emitted
            // by this point.
            if (entries.isEmpty()) return;
            // Nearest candidates first, so the per-frame cap drops the farthest ones.
            entries.sort(Comparator.comparingDouble(c -> c.placement().method_19770(camera)));

            // With 300 drawable candidates, count is 256: the nearest 256 get ghosts and the
            // farthest 44 are skipped this frame.
            int count = Math.min(MAX_TORCHES_PER_FRAME, entries.size());
            for (int i = 0; i < count; i++) {
                TorchCandidate candidate = entries.get(i);
                // Any state without its own case falls through to the pending color.
                int rgb = switch (candidate.state()) {
                    case VALID -> COLOR_VALID;
                    case RETRYABLE -> COLOR_RETRYABLE;
                    case INVALID -> COLOR_INVALID;
                    case DISABLED -> COLOR_DISABLED;
                    default -> COLOR_PENDING;
                };
                ghost(matrices, lines, context.consumers(), camera,
                        candidate.placement(), candidate.wallFace(), rgb, alpha);
            }
        }
    }

    /** Model ghost plus a state-colored placement wireframe at one torch spot. */
    private static void ghost(class_4587 matrices, class_4588 lines, class_4597 consumers,
                              class_243 camera, class_2338 pos, class_2350 wallFace, int rgb, int alpha) {
        // One ARGB color serves both boxes; the model ghost gets only the alpha, since its color
        // comes from GhostConsumer's fixed tint.
        int color = argb(rgb, alpha);
        drawTorchModel(matrices, consumers, camera, pos, wallFace, alpha);
        // Torch body bounds plus base plate.
        drawBox(matrices, lines, camera,
                pos.method_10263() + 0.30, pos.method_10264() + 0.02, pos.method_10260() + 0.30,
                pos.method_10263() + 0.70, pos.method_10264() + 0.65, pos.method_10260() + 0.70,
                color, 1.5F);
        // The thinner base plate spans 0.35..0.65 horizontally and only the bottom 0.05 of the
        // block, so it sits inside the body box, which spans 0.30..0.70 and 0.02..0.65.
        drawBox(matrices, lines, camera,
                pos.method_10263() + 0.35, pos.method_10264(), pos.method_10260() + 0.35,
                pos.method_10263() + 0.65, pos.method_10264() + 0.05, pos.method_10260() + 0.65,
                color, 1.0F);
    }

    /**
     * Renders a block model at pos through GhostConsumer with full-bright light, so the ghost's
     * look does not depend on the light level at pos.
     */
    private static void drawTorchModel(class_4587 matrices, class_4597 consumers,
                                       class_243 camera, class_2338 pos, class_2350 wallFace, int alpha) {
        class_310 client = class_310.method_1551();
        // A null wallFace picks the default state of one block; any other face picks a second
        // block with the property class_2555.field_11731 set to wallFace, so the model follows the
        // candidate's attachment face.
        class_2680 state = wallFace == null ? class_2246.field_10336.method_9564()
                : class_2246.field_10099.method_9564().method_11657(class_2555.field_11731, wallFace);
        class_1087 model = client.method_1541().method_3349(state);

        matrices.method_22903();
        // Translates by pos minus camera so the model is drawn camera-relative, like the boxes,
        // which subtract the camera per vertex instead.
        matrices.method_22904(pos.method_10263() - camera.field_1352, pos.method_10264() - camera.field_1351,
                pos.method_10260() - camera.field_1350);
        // The wrapper is built on each call around a fresh consumer fetch; every color the model
        // renderer writes is replaced with the ghost tint at the hologram alpha.
        class_4588 ghost = new GhostConsumer(consumers.method_73477(class_4722.method_76545()), GHOST_R, GHOST_G, GHOST_B, alpha);
        // 15728880 is full-bright packed light.
        class_778.method_3367(matrices.method_23760(), ghost, model,
                1.0F, 1.0F, 1.0F, 15728880, class_4608.field_21444);
        matrices.method_22909();
    }

    /** Replaces any color routed through it with the fixed ghost tint and alpha. */
    @Environment(EnvType.CLIENT)
    private record GhostConsumer(class_4588 inner, int r, int g, int b, int a) implements class_4588 {

        @Override
        public class_4588 method_39415(int rgba) {
            // The incoming rgba is ignored; the result packs a, r, g and b from the record, each
            // expected in 0..255, so a = 13 gives 0x0D66A6FF.
            return inner.method_39415((a << 24) | (r << 16) | (g << 8) | b);
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            // The per-channel color form is replaced by the same fixed tint, so whichever color
            // call the renderer uses, the tint wins.
            return inner.method_1336(r, g, b, a);
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            // Position, texture, overlay, light, normal and width calls pass through unchanged;
            // only color is rewritten.
            return inner.method_22912(x, y, z);
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return inner.method_22913(u, v);
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return inner.method_60796(u, v);
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return inner.method_22921(u, v);
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return inner.method_22914(x, y, z);
        }

        @Override
        public class_4588 method_75298(float width) {
            return inner.method_75298(width);
        }
    }

    /** Combines an RGB color with an alpha byte. */
    private static int argb(int rgb, int alpha) {
        // Expects rgb to fit in 24 bits and alpha in 0..255; argb(0x57C7A3, 128) = 0x8057C7A3.
        return (alpha << 24) | rgb;
    }

    private static void drawBox(class_4587 matrices, class_4588 lines, class_243 camera,
                                double x1, double y1, double z1, double x2, double y2, double z2,
                                int color, float width) {
        class_4587.class_4665 entry = matrices.method_23760();
        // The subtraction is done in double before the cast to float, which keeps precision for
        // boxes far from the world origin.
        float ax = (float) (x1 - camera.field_1352), ay = (float) (y1 - camera.field_1351), az = (float) (z1 - camera.field_1350);
        float bx = (float) (x2 - camera.field_1352), by = (float) (y2 - camera.field_1351), bz = (float) (z2 - camera.field_1350);

        // Bottom rectangle first, then the top rectangle, then the four verticals. The face
        // argument is the edge's axis: the lines layer takes the vertex normal as the line's
        // direction, so a normal across the edge would widen the line wrongly.
        edge(entry, lines, color, width, ax, ay, az, bx, ay, az, class_2350.field_11034);
        edge(entry, lines, color, width, bx, ay, az, bx, ay, bz, class_2350.field_11035);
        edge(entry, lines, color, width, bx, ay, bz, ax, ay, bz, class_2350.field_11034);
        edge(entry, lines, color, width, ax, ay, bz, ax, ay, az, class_2350.field_11035);
        edge(entry, lines, color, width, ax, by, az, bx, by, az, class_2350.field_11034);
        edge(entry, lines, color, width, bx, by, az, bx, by, bz, class_2350.field_11035);
        edge(entry, lines, color, width, bx, by, bz, ax, by, bz, class_2350.field_11034);
        edge(entry, lines, color, width, ax, by, bz, ax, by, az, class_2350.field_11035);
        edge(entry, lines, color, width, ax, ay, az, ax, by, az, class_2350.field_11036);
        edge(entry, lines, color, width, bx, ay, az, bx, by, az, class_2350.field_11036);
        edge(entry, lines, color, width, bx, ay, bz, bx, by, bz, class_2350.field_11036);
        edge(entry, lines, color, width, ax, ay, bz, ax, by, bz, class_2350.field_11036);
    }

    /**
     * Emits one line segment as two consecutive vertices, each with the same color, the face's
     * unit components as its normal, and the width.
     */
    private static void edge(class_4587.class_4665 entry, class_4588 lines, int color, float width,
                             float x1, float y1, float z1, float x2, float y2, float z2, class_2350 face) {
        lines.method_56824(entry, x1, y1, z1).method_39415(color)
                .method_60831(entry, face.method_10148(), face.method_10164(), face.method_10165())
                .method_75298(width);
        lines.method_56824(entry, x2, y2, z2).method_39415(color)
                .method_60831(entry, face.method_10148(), face.method_10164(), face.method_10165())
                .method_75298(width);
    }
}
