// Stand-in for Minecraft's SliderWidget (intermediary class_357), not the real game: a click or a
// drag sets the value (0..1) from the mouse x across the track, inset 4 px at each end.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void onClick(double mouseX) {
        double value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
        }
        method_25346();
    }

    @Override
    public void onDrag(double mouseX) {
        onClick(mouseX);
    }
}
