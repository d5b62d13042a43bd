// Stand-in for Fabric API's KeyBindingHelper (not the real API).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Makes the binding known to the game's options, so it is counted, saved and loaded. */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.ALL.add(binding);
        class_304.method_1426();
        return binding;
    }
}
