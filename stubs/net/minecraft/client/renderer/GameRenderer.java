// Stand-in for Minecraft (not served here): no renderer, so there are no shaders.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {
    }

    /** getPositionColorShader */
    public static Object m_172811_() {
        return null;
    }
}
