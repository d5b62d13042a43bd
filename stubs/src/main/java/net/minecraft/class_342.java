// Stand-in for Minecraft's TextFieldWidget (intermediary class_342), not the real game: typed
// characters append and backspace deletes while focused; every change calls the listener.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text.substring(0, maxLength));
        }
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1852(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (listener != null) {
            listener.accept(text);
        }
    }

    public String method_1882() {
        return text;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(int codePoint) {
        // Minecraft takes only valid characters while the field is active and returns false
        // otherwise; this stub appends any code point and always reports the character as handled.
        if (text.length() < maxLength) {
            method_1852(text + Character.toString(codePoint));
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(x, y, width, height, method_25369().getString() + ": " + text + (method_25370() ? "_" : ""));
    }
}
