// Stand-in for the TACZ gun mod (not served here): its zoom client config, loaded at the defaults.
package com.tacz.guns.config.client;

import com.electronwill.nightconfig.core.Config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ZoomConfig {
    public static final ForgeConfigSpec.DoubleValue ZOOM_SENSITIVITY_BASE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SCREEN_DISTANCE_COEFFICIENT;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("zoom");
        ZOOM_SENSITIVITY_BASE_MULTIPLIER = b.defineInRange("ZoomSensitivityBaseMultiplier", 1.0, 0.0, 2.0);
        SCREEN_DISTANCE_COEFFICIENT = b.defineInRange("ScreenDistanceCoefficient", 1.33, 0.0, 3.0);
        b.pop();
        b.build().acceptConfig(Config.inMemory());
    }

    private ZoomConfig() {
    }
}
