package com.obtavex;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * CS2-style scope for TACZ guns: registers sounds, configs and the network channel.
 *
 * Scope levels on RMB: 0 -> 1 -> 2 -> 0 (unscope).
 */
@Mod(ObtaVexMod.MODID)
public class ObtaVexMod {

    public static final String MODID = "obtavex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ObtaVexMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Sound events must be on the mod bus before registry events run, so this has to happen in
        // the constructor.
        ScopeSounds.SOUNDS.register(bus);

        ModLoadingContext ctx = ModLoadingContext.get();
        // Changing these file names makes Forge create fresh files with defaults instead of
        // reading the existing ones.
        ctx.registerConfig(ModConfig.Type.COMMON, ScopeConfig.SPEC, "obtavex-common-v5.toml");
        ctx.registerConfig(ModConfig.Type.CLIENT, ScopeClientConfig.SPEC, "obtavex-client-v5.toml");

        Net.register();

        // Broadcast the gun list to all connected clients when the common config file is reloaded.
        bus.addListener(ObtaVexMod::onConfigReload);
    }

    private static void onConfigReload(final ModConfigEvent.Reloading event) {
        // Reloading fires for the client config too; comparing the spec by identity limits the
        // broadcast to changes in the common file.
        if (event.getConfig().getSpec() == ScopeConfig.SPEC) {
            ServerHandler.broadcastGunList();
        }
    }
}
