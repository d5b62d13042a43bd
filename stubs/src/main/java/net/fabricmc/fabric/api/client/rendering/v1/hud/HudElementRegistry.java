// Stand-in for Fabric API's HudElementRegistry (not the real API): the game draws every element
// added here on each frame, after its own HUD.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** Called by the game for one frame; there is no partial-tick timing, so the counter is null. */
    public static void renderAll(class_332 context) {
        for (HudElement element : ELEMENTS.values()) {
            element.render(context, null);
        }
    }

    @FunctionalInterface
    public interface HudElement {
        void render(class_332 context, Object tickCounter);
    }
}
