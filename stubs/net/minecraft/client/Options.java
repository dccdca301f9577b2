// Stand-in for Minecraft (not served here): the options the mod reads, at the game's defaults.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** keyAttack */
    public final KeyMapping f_92096_ = new KeyMapping(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Double> m_231964_() {
        return sensitivity;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
