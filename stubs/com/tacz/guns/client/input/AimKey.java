// Stand-in for the TACZ gun mod (not served here): the aim key, on the right mouse button.
package com.tacz.guns.client.input;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class AimKey {
    public static final KeyMapping AIM_KEY = new KeyMapping(GLFW.GLFW_MOUSE_BUTTON_RIGHT);

    private AimKey() {
    }
}
