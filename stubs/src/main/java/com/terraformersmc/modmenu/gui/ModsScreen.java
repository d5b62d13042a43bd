// Stand-in for Mod Menu's mod list screen (not the real Mod Menu): a "Mods" screen with one
// Configure button per "modmenu" entrypoint and a Done button.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ModsScreen extends class_437 {
    private final List<ModMenuApi> mods;

    public ModsScreen(List<ModMenuApi> mods) {
        super(class_2561.method_43470("Mods"));
        this.mods = mods;
    }

    @Override
    protected void method_25426() {
        int y = 40;
        for (ModMenuApi mod : mods) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Configure"),
                    b -> field_22787.method_1507(mod.getModConfigScreenFactory().create(this)))
                    .method_46434(field_22789 / 2 - 50, y, 100, 20).method_46431());
            y += 24;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20).method_46431());
    }
}
