// Stand-in for Mod Menu's ModMenuApi (not the real Mod Menu): a "modmenu" entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory behind the mod's Configure button; without one there is no config screen. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
