package com.obtavex;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config. Synced to clients via GunListPacket so they know the list.
 *
 * List entry syntax (one gun per entry):
 *   name            — gun path without namespace, or a full "ns:path" id
 *   name@0,1        — override TACZ scope zoom indices (default 0,1)
 *   name#scar       — override the scope sound profile (default "awp")
 *   *awp*           — wildcards: * = any sequence, ? = any one character.
 *                     "*" alone matches EVERY gun.
 *                     Without ":" an entry matches the gun PATH (namespace-
 *                     independent, so "*" works for any gun); with ":" it
 *                     matches the full "ns:path" id.
 *   name~1.12       — delay after taking the gun into the hand before it can be
 *                     scoped (seconds with decimal point; default 0).
 *   name%4          — refocus-blur multiplier (default 1.0, at least 0.05).
 *   name&bolt1.5    — "bolt cycle" mode with an optional cycle time
 *                     (seconds with decimal point; default 0).
 *
 * Scope stages RMB: 0 -> 1 -> 2 -> 0.
 */
public final class ScopeConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> GUNS;
    public static final ForgeConfigSpec.DoubleValue OTHER_VOLUME;
    public static final ForgeConfigSpec.DoubleValue OTHER_PITCH;
    public static final ForgeConfigSpec.BooleanValue SOUND_ON_SWITCH;
    public static final ForgeConfigSpec.BooleanValue DEBUG;

    /**
     * Used both as the spec default and as the fallback in raw(). Order matters, because find
     * returns the first match.
     */
    static final List<String> DEFAULT_GUNS = List.of(
            "*awp*~1.12&bolt",
            "*ssg08*~1.0%4&bolt1.0",
            "*ssg69*~1.0%4&bolt1.0",
            "*m700*~1.0%4&bolt1.0",
            "*mk18_mjolnir*#scar~1.0"
    );

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("scope");

        // The validator only checks that each item is a String; malformed entries pass and are
        // silently dropped by ScopeGuns.parse.
        GUNS = b.comment(
                "Guns that get the CS2 scope: 1st RMB = instant scope, 2nd = closer zoom, 3rd = unscope.",
                "Entry = gun id 'namespace:name' or just 'name' (any namespace). Wildcards * and ? are allowed.",
                "Optional '@a,b' = TACZ scope zoom indices for level 1 and level 2 (default @0,1), e.g. \"mcs2:cs_awp@0,2\".",
                "Optional '#profile' (last) = sound set: awp (default) or scar, e.g. \"*mk18_mjolnir*#scar\".",
                "Optional '~seconds' (very last) = delay after taking the gun into the hand before it can be scoped, e.g. \"*awp*~1.12\".",
                "Full syntax: name@0,1#scar~1.0",
                "To see the id of the gun in your hand: /obtavex info",
                "To add a future gun just add one more line here (file is reloaded on save).")
                .defineListAllowEmpty("guns", DEFAULT_GUNS, o -> o instanceof String);

        OTHER_VOLUME = b.comment(
                "Volume of the scope sounds heard by OTHER players (the shooter hears his own via client config).",
                "Vanilla attenuation is linear over 16 blocks: gain at distance d = volume * (1 - d/16).",
                "0.245 -> ~0.09 at 10 blocks (very quiet but audible). Raise it if you want it louder.")
                .defineInRange("otherVolume", 0.245, 0.0, 1.0);
        OTHER_PITCH = b.comment("Pitch of the scope sounds heard by other players.")
                .defineInRange("otherPitch", 1.0, 0.5, 2.0);
        SOUND_ON_SWITCH = b.comment(
                "Also play the unscope sound for others when the sniper is put away while scoped.")
                .define("soundOnWeaponSwitch", false);
        DEBUG = b.comment("Log every scope change on the server.")
                .define("debug", false);

        b.pop();
        SPEC = b.build();
        lastParsed = ScopeGuns.parse(DEFAULT_GUNS);
    }

    private ScopeConfig() {
    }

    // ---- parsed list cache (respects the sync override) ----

    private static List<String> lastRaw;
    private static List<ScopeGuns.Entry> lastParsed;
    /**
     * Written by setSynced without the lock, so it is volatile; the lock in entries() only guards
     * lastRaw/lastParsed.
     */
    private static volatile List<ScopeGuns.Entry> synced;

    /**
     * A server-synced list always wins over the local file. The local list is reparsed only when
     * its text differs from the last parse.
     */
    public static synchronized List<ScopeGuns.Entry> entries() {
        List<ScopeGuns.Entry> s = synced;
        if (s != null) {
            return s;
        }
        List<String> raw = raw();
        if (!raw.equals(lastRaw)) {
            lastParsed = ScopeGuns.parse(raw);
            lastRaw = raw;
        }
        return lastParsed;
    }

    public static List<String> raw() {
        try {
            // GUNS.get() throws while the config is not loaded yet, which falls back to the
            // defaults. The copy keeps lastRaw independent of the live config list.
            return new ArrayList<>(GUNS.get());
        } catch (Throwable t) {
            return new ArrayList<>(DEFAULT_GUNS);
        }
    }

    /** Client: apply the list broadcast by the server (null = no override). */
    public static void setSynced(List<String> raw) {
        // The list is parsed once on receipt; null clears the override so entries() reads the
        // local config again.
        synced = (raw == null) ? null : ScopeGuns.parse(raw);
    }

}
