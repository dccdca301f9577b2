package com.obtavex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Scope sound events per profile (awp / scar):
 * obtavex:scope_in_<profile>, scope_zoom_<profile>, scope_out_<profile>.
 * Unknown profiles fall back to "awp".
 */
public final class ScopeSounds {

    public static final String DEFAULT_PROFILE = "awp";

    private ScopeSounds() {
    }

    private static final String[] PROFILES = {"awp", "scar"};

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ObtaVexMod.MODID);

    private static final Map<String, RegistryObject<SoundEvent>> EVENTS = new HashMap<>();
    static {
        for (String p : PROFILES) {
            for (String kind : new String[]{"in", "zoom", "out"}) {
                String name = "scope_" + kind + "_" + p;
                EVENTS.put(name, SOUNDS.register(name,
                        () -> SoundEvent.m_262824_(new ResourceLocation(ObtaVexMod.MODID, name))));
            }
        }
    }

    /** @param kind 0 = in, 1 = zoom1->zoom2, 2 = out. Unknown profile -> awp. */
    public static SoundEvent get(String profile, int kind) {
        // All three kinds are registered per profile, so checking the "in" key is enough to
        // validate the profile.
        String p = EVENTS.containsKey("scope_in_" + profile) ? profile : DEFAULT_PROFILE;
        // Any kind other than 0 or 1 selects "out".
        String k = kind == 0 ? "in" : (kind == 1 ? "zoom" : "out");
        // RegistryObject.get() throws before the sound registry has been filled, so this is for
        // use only after registration.
        return EVENTS.get("scope_" + k + "_" + p).get();
    }

    /** Pick the sound for a transition given profile (0 unscoped, 1 z1, 2 z2). */
    public static SoundEvent forTransition(String profile, int old, int now) {
        // Going to 0 always plays "out" and leaving 0 plays "in"; both 1→2 and 2→1 play "zoom".
        return get(profile, now == 0 ? 2 : (old == 0 ? 0 : 1));
    }
}
