// Stand-in for Forge's client events (Forge is not served here): cancelling it hides the first-person hand.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
}
