// Stand-in for FML (not served here): config registration of the one loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Registers the config and loads config/fileName, or the defaults when there is no such file. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(spec, fileName);
        ModLoader.CONFIGS.add(config);
        ModLoader.loadConfig(config);
    }
}
