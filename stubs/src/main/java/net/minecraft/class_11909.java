// Stand-in for Minecraft's Click (intermediary class_11909), not the real game: GUI-scaled
// coordinates and the mouse button (0 left, 1 right, 2 middle).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    public int method_74245() {
        return button;
    }
}
