package com.obtavex.client;

import com.obtavex.ObtaVexMod;
import com.obtavex.ScopeClientConfig;
import com.obtavex.Tacz;

import java.util.function.Consumer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client setup: registers listeners for TACZ's bob events by class name.
 */
@Mod.EventBusSubscriber(modid = ObtaVexMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientInit {

    private ClientInit() {}

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void onClientSetup(FMLClientSetupEvent e) {
        // For the steady scope, cancel TACZ's view/hurt bob events while scoped. The
        // classes are looked up by name; if one can't be loaded or registered, the
        // failure is reported and the rest continues.
        for (String name : new String[]{
                "com.tacz.guns.api.client.event.RenderLevelBobEvent$BobView",
                "com.tacz.guns.api.client.event.RenderLevelBobEvent$BobHurt"}) {
            try {
                // Throws when the class is absent; the catch covers that name only.
                Class<Event> cls =
                        (Class<Event>) Class.forName(name);
                Consumer<Event> c =
                        ev -> { if (ClientHandler.customActive() && ScopeClientConfig.STEADY_SCOPE.get()) ev.setCanceled(true); };
                // The false flag means the listener is skipped for events that are already
                // cancelled.
                MinecraftForge.EVENT_BUS.addListener(
                        EventPriority.NORMAL, false, cls, c);
            } catch (Throwable t) { Tacz.report("bob-cancel " + name, t); }
        }
    }
}
