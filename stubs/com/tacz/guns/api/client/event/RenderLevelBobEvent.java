// Stand-in for the TACZ gun mod (not served here): posted before the camera bobs; cancelling stops the bob.
package com.tacz.guns.api.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelBobEvent extends Event {
    public static class BobView extends RenderLevelBobEvent {
    }

    public static class BobHurt extends RenderLevelBobEvent {
    }
}
