// Stand-in for Minecraft's ClickableWidget (intermediary class_339), not the real game: bounds,
// message, tooltip, visibility, focus, and the click/drag/key/char hooks a screen hands on.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public class_7919 tooltip() {
        return tooltip;
    }

    public boolean method_25370() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A click on the widget, at GUI x. */
    public void onClick(double mouseX) {
    }

    /** The mouse moved with a button held while this widget is focused. */
    public void onDrag(double mouseX) {
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public boolean charTyped(int codePoint) {
        return false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(x, y, width, height, message.getString() + (field_22763 ? "" : " (inactive)"));
    }
}
