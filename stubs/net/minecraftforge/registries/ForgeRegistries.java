// Stand-in for Forge's registries (Forge is not served here).
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;

public final class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>();

    private ForgeRegistries() {
    }
}
