// Stand-in for Minecraft's Window (intermediary class_1041), not the real game: a real GLFW window
// with no graphics API, 854x480 at 0,0, at GUI scale 2.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike the game's window, its size and GUI scale are fixed and it has no graphics context, so
 * the scaled size is always 427x240.
 */
public final class class_1041 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int SCALE = 2;

    private final long handle;

    public class_1041() {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there an X display (xvfb-run)?");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_FOCUSED, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft* 1.21.11 (stand-in)", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not open a window");
        }
        GLFW.glfwSetWindowPos(handle, 0, 0);
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
    }

    public int method_4495() {
        return SCALE;
    }

    public int method_4486() {
        return WIDTH / SCALE;
    }

    public int method_4502() {
        return HEIGHT / SCALE;
    }

    public int method_4480() {
        return WIDTH;
    }

    public int method_4507() {
        return HEIGHT;
    }

    public long method_4490() {
        return handle;
    }
}
