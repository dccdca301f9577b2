// Stand-in for Minecraft (not served here): no audio, so the sounds played in the level are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerLevel {
    /** A sound for the players near it, except the one it leaves out. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public final List<PlayedSound> sounds = new ArrayList<>();

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }
}
