// Stand-in for Minecraft's MinecraftClient (intermediary class_310), not the real game: the
// client's state, the game tick, the input callbacks of the GLFW window, one drawn frame, and
// joining, leaving and changing dimension.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;

import org.lwjgl.glfw.GLFW;

public final class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729;
    public class_239 field_1765;
    /** Scroll amount received so far, so the console can wait for a scroll to arrive. */
    public double scrolled;

    private final class_1041 window;
    private final class_776 blockRenderManager = new class_776();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<class_5321<class_1937>, class_1937.Store> stores = new HashMap<>();
    private class_1132 server;
    private int attackPresses;
    private int heldButton = -1;
    private double cursorX;
    private double cursorY;

    public class_310(Path gameDir) {
        instance = this;
        window = new class_1041();
        field_1690 = new class_315(gameDir);
        field_1729 = new class_312(window);
        installCallbacks(window.method_4490());
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opens a screen at the GUI size, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        // Unlike Minecraft, this stub never calls removed() on the screen being replaced, and null
        // only closes the screen; it opens no title or death screen when there is no world or the
        // player is dead.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    public boolean method_1496() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public void execute(Runnable task) {
        // Minecraft runs a task at once when called on the client thread with nothing queued; this
        // stub always queues it until the next tick.
        tasks.add(task);
    }

    public class_1937.Store store(class_5321<class_1937> dimension) {
        return stores.computeIfAbsent(dimension, k -> new class_1937.Store());
    }

    // --- The tick ---------------------------------------------------------------------------

    public void tick() {
        // In Minecraft, events are polled and frames are drawn by the render loop, apart from the
        // 20-per-second tick; this stub does both once per tick.
        GLFW.glfwPollEvents();
        // Tasks queued while these run wait for the next tick.
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        if (attackPresses > 0 && field_1724 != null) {
            ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(this, field_1724, attackPresses);
        }
        attackPresses = 0;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1724 != null) {
            field_1724.field_6012++;
        }
        updateTarget();
        drawHud();
        drawWorld();
        drawScreen();
    }

    /** The crosshair target follows the player's look and position, as each frame does. */
    public void updateTarget() {
        field_1765 = field_1724 == null || field_1687 == null ? null : field_1724.target(field_1687);
    }

    public class_332 drawHud() {
        class_332 context = new class_332();
        HudElementRegistry.renderAll(context);
        return context;
    }

    public class_4597 drawWorld() {
        class_4597 consumers = new class_4597();
        if (field_1687 != null && field_1724 != null) {
            WorldRenderEvents.END_MAIN.invoker().endMain(new WorldRenderContext(new class_4587(), consumers,
                    new WorldRenderContext.WorldState(field_1724.method_33571())));
        }
        return consumers;
    }

    public class_332 drawScreen() {
        class_332 context = new class_332();
        if (field_1755 != null) {
            field_1755.method_25394(context, (int) guiX(), (int) guiY(), 0f);
        }
        return context;
    }

    // --- Input ------------------------------------------------------------------------------

    private double guiX() {
        return field_1729.method_1603() / window.method_4495();
    }

    private double guiY() {
        return field_1729.method_1604() / window.method_4495();
    }

    private void installCallbacks(long handle) {
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            if (field_1755 != null) {
                if (action != GLFW.GLFW_RELEASE) {
                    field_1755.method_25404(new class_11908(key, scancode, mods));
                }
            } else if (action == GLFW.GLFW_PRESS) {
                if (key == GLFW.GLFW_KEY_F1) {
                    field_1690.field_1842 = !field_1690.field_1842;
                }
                class_304.onKeyPressed(class_3675.class_307.field_1668.method_1447(key));
            }
        });
        GLFW.glfwSetCharCallback(handle, (w, codePoint) -> {
            if (field_1755 != null) {
                field_1755.method_25400(new class_11905(codePoint, 0));
            }
        });
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
            heldButton = action == GLFW.GLFW_PRESS ? button : -1;
            if (field_1755 != null) {
                class_11909 click = new class_11909(guiX(), guiY(), button);
                if (action == GLFW.GLFW_PRESS) {
                    field_1755.method_25402(click, false);
                } else {
                    field_1755.method_25406(click);
                }
            } else if (action == GLFW.GLFW_PRESS) {
                class_304.onKeyPressed(class_3675.class_307.field_1672.method_1447(button));
                if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                    attackPresses++;
                } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && field_1724 != null && field_1765 instanceof class_3965 hit) {
                    // Minecraft handles a right click through the use binding during the next tick
                    // and tries each hand in turn; this stub interacts straight from the callback
                    // with the main hand only.
                    field_1761.method_2896(field_1724, class_1268.field_5808, hit);
                }
            }
        });
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> {
            double scale = window.method_4495();
            if (field_1755 != null && heldButton >= 0) {
                field_1755.method_25403(new class_11909(x / scale, y / scale, heldButton), (x - cursorX) / scale,
                        (y - cursorY) / scale);
            }
            cursorX = x;
            cursorY = y;
        });
        GLFW.glfwSetScrollCallback(handle, (w, horizontal, vertical) -> {
            scrolled += vertical;
            if (field_1755 != null) {
                field_1755.method_25401(guiX(), guiY(), horizontal, vertical);
            }
        });
    }

    // --- Joining, leaving, dimensions ------------------------------------------------------

    public static class_5321<class_1937> dimension(String id) {
        if (!id.equals("overworld") && !id.equals("the_nether")) {
            throw new IllegalArgumentException("Unknown dimension: " + id + " (overworld, the_nether)");
        }
        return new class_5321<>(class_2960.method_60655("minecraft", id));
    }

    /** A single-player world runs an integrated server; a server has none. */
    public void join(boolean singleplayer) {
        if (field_1724 != null) {
            disconnect();
        }
        class_5321<class_1937> overworld = dimension("overworld");
        server = singleplayer ? new class_1132(this) : null;
        field_1687 = new class_638(overworld, store(overworld));
        field_1724 = new class_746();
        field_1761 = new class_636(this);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        field_1687 = null;
        field_1724 = null;
        field_1761 = null;
        field_1765 = null;
        server = null;
    }

    public void changeDimension(String id) {
        class_5321<class_1937> key = dimension(id);
        field_1687 = new class_638(key, store(key));
        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.invoker().afterWorldChange(this, field_1687);
    }
}
