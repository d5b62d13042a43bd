/*
 * Answers whether a spot needs a torch by comparing the light reading at pos with minLight, unless
 * detection is off outside LIGHT_LEVEL mode.
 */
package com.lanravia.torchpilot.lighting;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.config.TorchMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public final class LightingService {
    public boolean needsTorch(class_638 world, class_2338 pos, ModConfig config) {
        if (!config.detectLightSources && config.mode != TorchMode.LIGHT_LEVEL) return true;
        int light = world.method_8314(class_1944.field_9282, pos);
        // minLight is clamped to 0..15, so a minLight of 20 acts as 15 and a reading of 14 still
        // needs a torch.
        return light < Math.max(0, Math.min(15, config.minLight));
    }
}
