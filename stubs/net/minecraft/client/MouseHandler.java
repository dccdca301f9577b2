// Stand-in for Minecraft (not served here): whether the mouse is grabbed, and the cursor position.
package net.minecraft.client;

public class MouseHandler {
    public boolean grabbed = true;
    public double xpos;
    public double ypos;

    public boolean m_91600_() {
        return grabbed;
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }
}
