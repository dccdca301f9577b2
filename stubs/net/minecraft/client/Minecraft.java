// Stand-in for the Minecraft client (not served here): its state, with no game loop.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: null until joined */
    public LocalPlayer f_91074_;
    /** screen: the open screen, null in game */
    public Object f_91080_;
    public Object overlay;
    public final MouseHandler f_91067_ = new MouseHandler();
    public final Options f_91066_ = new Options();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Object m_91265_() {
        return overlay;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }
}
