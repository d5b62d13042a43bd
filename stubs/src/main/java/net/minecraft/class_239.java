// Stand-in for Minecraft's HitResult (intermediary class_239), not the real game.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }
}
