// Stand-in for Forge's client events (Forge is not served here).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
