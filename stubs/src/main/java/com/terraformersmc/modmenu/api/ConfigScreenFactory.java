// Stand-in for Mod Menu's ConfigScreenFactory (not the real Mod Menu).
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    /** Called by the Configure button with Mod Menu's own screen as the parent. */
    S create(class_437 parent);
}
