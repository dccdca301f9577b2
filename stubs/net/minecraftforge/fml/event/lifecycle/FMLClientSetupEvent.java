// Stand-in for FML (not served here): posted on the mod bus once a client has loaded the mod.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
