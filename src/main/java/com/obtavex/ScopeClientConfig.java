/*
 * Builds one Forge config spec of local settings in a static block, which ObtaVexMod registers as
 * the CLIENT config. It holds two top-level values, then a "view" section of zoom, overlay,
 * crosshair, sway, sensitivity and blur settings. Each setting has a default, and each number also
 * has an allowed range. The public handles read the live file values.
 */
package com.obtavex;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-only settings (what the local player hears/does). Not synced. */
public final class ScopeClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue SELF_VOLUME;
    public static final ForgeConfigSpec.BooleanValue DEBUG;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Own-sound volume is limited to 0.0..2.0, so values above 1.0 are accepted.
        SELF_VOLUME = b.comment(
                "Volume of YOUR OWN scope sound (played instantly on the client).")
                .defineInRange("selfVolume", 0.65, 0.0, 2.0);
        DEBUG = b.comment("Log every scope step on the client.")
                .define("debug", false);

        // Keys defined between this push and the matching pop are stored under the "view" section
        // of the file.
        b.push("view");
        CUSTOM_SCOPE = b.comment(
                "Own CS2-style scope view for ALL guns in the list: same zoom, same overlay, gun hidden,",
                "regardless of the scope attachment on the gun. false = show TACZ's own scope view instead.")
                .define("customScope", true);
        // Both zoom factors share the same 0.03..1.0 range, and nothing here orders them, so level
        // 2 can be set weaker than level 1.
        FOV_FACTOR_1 = b.comment("Scope level 1: FOV multiplier. Smaller = stronger zoom. (default 0.7)")
                .defineInRange("fovFactorLevel1", 0.7, 0.03, 1.0);
        FOV_FACTOR_2 = b.comment("Scope level 2: FOV multiplier. (default 0.159)")
                .defineInRange("fovFactorLevel2", 0.159, 0.03, 1.0);
        HIDE_GUN = b.comment("Hide the first-person gun and arms while scoped (as in CS2).")
                .define("hideGun", true);
        OVERLAY = b.comment("Draw the black scope mask around a round lens.")
                .define("overlay", true);
        CROSSHAIR = b.comment("Draw thin black crosshair lines across the lens.")
                .define("crosshair", true);
        LENS_SIZE = b.comment("Lens diameter as a fraction of screen height.")
                .defineInRange("lensSize", 1.0, 0.3, 1.5);
        // The 0 default gives an instant change, and values are capped at 60.
        ZOOM_SMOOTHING = b.comment(
                "Smoothness of the zoom change from level 1 to level 2: higher = faster, 0 = instant.")
                .defineInRange("zoomSmoothing", 0.0, 0.0, 60.0);
        STEADY_SCOPE = b.comment(
                "No camera sway while scoped (removes gun-animation camera movement; also other mods' camera shake).")
                .define("steadyScope", true);
        STEADY_AIM = b.comment(
                "While scoped, undo any view rotation that does NOT come from your mouse (something else slowly",
                "turning the player). Not applied while firing / for 1.5 s after a shot (recoil still works).")
                .define("steadyAim", true);
        // By the formula in its description, level 2 at factor 0.159 with this value at 1.0 gives
        // 0.159 of normal sensitivity. At 0.9 it gives about 0.143.
        SENSITIVITY_LEVEL1 = b.comment(
                "Mouse sensitivity in scope level 1 = (scope FOV / normal FOV) * this value. Lower = slower aim.",
                "TACZ's own zoom scaling is divided out, so all guns feel the same.")
                .defineInRange("sensitivityLevel1", 1.0, 0.05, 3.0);
        SENSITIVITY_LEVEL2 = b.comment(
                "Same for scope level 2 (1.0 = pure FOV scaling, 0.9 = 10% lower).")
                .defineInRange("sensitivityLevel2", 1.0, 0.05, 3.0);
        // Zero turns the blur off, and the range stops at 20 GUI pixels per side.
        MOVE_BLUR = b.comment(
                "Crosshair blur while moving/jumping: extra soft width per side, in GUI pixels (shows inaccuracy).",
                "Standing still = sharp 1 px line. 0 = no blur.")
                .defineInRange("moveCrosshairBlur", 4.0, 0.0, 20.0);
        // Both blur rates have a floor of 0.5, so neither can be set to zero.
        BLUR_ATTACK = b.comment("How fast the blur appears when you start moving (per second, higher = faster).")
                .defineInRange("blurAttack", 18.0, 0.5, 100.0);
        BLUR_REFOCUS = b.comment("How fast the image focuses after you stop (per second, higher = faster).")
                .defineInRange("blurRefocus", 7.0, 0.5, 100.0);
        b.pop();

        // Build must come after every define and the pop, because only values defined before this
        // call belong to SPEC.
        SPEC = b.build();
    }

    /**
     * These fields are declared after the static block but assigned inside it. Java allows
     * assigning a blank static final by its simple name before its declaration, but reading it
     * there would not compile.
     */
    public static final ForgeConfigSpec.BooleanValue CUSTOM_SCOPE;
    public static final ForgeConfigSpec.DoubleValue FOV_FACTOR_1;
    public static final ForgeConfigSpec.DoubleValue FOV_FACTOR_2;
    public static final ForgeConfigSpec.BooleanValue HIDE_GUN;
    public static final ForgeConfigSpec.BooleanValue OVERLAY;
    public static final ForgeConfigSpec.BooleanValue CROSSHAIR;
    public static final ForgeConfigSpec.DoubleValue LENS_SIZE;
    public static final ForgeConfigSpec.DoubleValue ZOOM_SMOOTHING;
    public static final ForgeConfigSpec.BooleanValue STEADY_SCOPE;
    public static final ForgeConfigSpec.BooleanValue STEADY_AIM;
    public static final ForgeConfigSpec.DoubleValue MOVE_BLUR;
    public static final ForgeConfigSpec.DoubleValue BLUR_ATTACK;
    public static final ForgeConfigSpec.DoubleValue BLUR_REFOCUS;
    public static final ForgeConfigSpec.DoubleValue SENSITIVITY_LEVEL1;
    public static final ForgeConfigSpec.DoubleValue SENSITIVITY_LEVEL2;

    /**
     * The class only holds static settings and is never instantiated.
     */
    private ScopeClientConfig() {
    }
}
