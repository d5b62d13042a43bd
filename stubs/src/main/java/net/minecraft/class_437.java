// Stand-in for Minecraft's Screen (intermediary class_437), not the real game: its widgets, and
// the default handling of clicks, drags, keys, characters and Escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public class_310 field_22787;

    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public List<class_339> children() {
        return children;
    }

    /** Called by the game when the screen opens. */
    public final void init(class_310 client, int width, int height) {
        children.clear();
        focused = null;
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_37066(class_339 widget) {
        children.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    public boolean method_25404(class_11908 input) {
        // Escape always closes here, whereas the game closes only when shouldCloseOnEsc allows it
        // and also moves focus with Tab and the arrow keys, which this stub does not.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(input.comp_4795());
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.charTyped(input.comp_4793());
    }

    /** The topmost visible, active widget under a left click takes it and the focus. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the left button is handled, and widgets are tried from the last added back, while
        // the game tries children from the first.
        for (int i = children.size() - 1; i >= 0 && click.method_74245() == 0; i--) {
            class_339 widget = children.get(i);
            if (widget.field_22763 && widget.isMouseOver(click.comp_4798(), click.comp_4799())) {
                setFocused(widget);
                widget.onClick(click.comp_4798());
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (focused instanceof class_357 slider) {
            slider.onDrag(click.comp_4798());
            return true;
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : children) {
            if (widget.field_22764) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    private void setFocused(class_339 widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }
}
