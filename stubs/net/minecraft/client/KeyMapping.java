// Stand-in for Minecraft (not served here): a key bound to a mouse button, and whether it is down.
package net.minecraft.client;

public class KeyMapping {
    private final int mouseButton;
    private boolean down;

    public KeyMapping(int mouseButton) {
        this.mouseButton = mouseButton;
    }

    public boolean m_90830_(int button) {
        return button == mouseButton;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }
}
