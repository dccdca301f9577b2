// Stand-in for Forge's event bus API (Forge is not served here). Listeners run in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
