/*
 * Hands Mod Menu a factory for this mod's configuration screen; the constructor reference lets Mod
 * Menu build a fresh SettingsScreen each time it asks.
 */
package com.lanravia.torchpilot.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Supplies the screen shown by Mod Menu's <em>Configure</em> button.
 */
@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SettingsScreen::new;
    }
}
