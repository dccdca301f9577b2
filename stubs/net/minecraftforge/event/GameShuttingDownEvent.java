// Stand-in for Forge (not served here): posted when the game shuts down.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class GameShuttingDownEvent extends Event {
}
