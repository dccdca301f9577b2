package com.obtavex.client;

import com.obtavex.ObtaVexMod;
import com.obtavex.Net;
import com.obtavex.ScopeClientConfig;
import com.obtavex.ScopeConfig;
import com.obtavex.ScopeGuns;
import com.obtavex.ScopeSounds;
import com.obtavex.ScopeStatePacket;
import com.obtavex.Tacz;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Client side of the scope: takes over the TACZ aim key for listed guns, cycles the zoom
 * level (off → 1 → 2 → off), drives TACZ's aim and zoom index, and handles the scoped
 * FOV, camera steadying, sensitivity and sounds.
 */
@Mod.EventBusSubscriber(modid = ObtaVexMod.MODID, value = Dist.CLIENT)
public final class ClientHandler {

    private ClientHandler() {}

    private static int level;           // 0 off, 1 zoom1, 2 final
    private static String scopedGun;
    private static String scopedProfile = ScopeSounds.DEFAULT_PROFILE;

    // Shot / bolt.
    private static boolean swallowedPress;
    private static int clientTick;
    private static int lastChangeTick = -100;
    // Switch-debounce: we record when the player's held weapon last changed (slot or
    // gun id). The weapon-ready delay measures from here.
    private static boolean heldInit;
    private static String heldId;
    private static int heldSlot = -1;
    private static long heldSince;
    private static int pendingLevel;
    private static String pendingGun;
    private static long prevCd;
    private static long shotTime;
    // Bolt shot-detection fallback: tracks current ammo so a shot is caught even when
    // the TACZ shoot cooldown doesn't flip.
    private static int prevAmmo = -1;
    private static String prevAmmoGun;

    // Zoom camera. See ViewportEvent handlers.
    private static double baseFov;          // FOV before we modify it (the hip FOV)
    private static boolean haveBaseFov;     // baseFov was captured this frame
    private static double curFactor = 1.0;  // smoothed zoom factor (eases toward target)
    private static int lastRenderLevel;     // level the smoothing last integrated for
    private static long lastFovNanos;       // wall-clock for the smoothing step

    // Steady scope: camera rotation captured before other listeners edit it.
    private static float baseYaw, basePitch, baseRoll;
    private static boolean haveBaseAngles;
    private static Double origSensitivity; // null = not currently adjusted
    // Diagnostic accumulators: how much the rotation/position vary while scoped plus how
    // much other listeners change the camera angles.
    private static double dExtraYaw, dExtraPitch, dExtraRoll;
    private static double minYaw, maxYaw;
    private static double minPitch, maxPitch;
    private static double minX, maxX;
    private static double minY, maxY;
    private static double minZ, maxZ;
    private static int diagTicks;
    private static int diagDriftFrames; // frames where we undid external drift

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouse(InputEvent.MouseButton.Pre e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91080_ != null || mc.m_91265_() != null || !mc.f_91067_.m_91600_()
                || p.m_5833_()) return;

        KeyMapping aimKey = ClientTacz.aimKey();
        if (aimKey == null || !aimKey.m_90830_(e.getButton())) return;

        // Release: swallow it too if we took the matching press.
        if (e.getAction() == GLFW.GLFW_RELEASE) {
            // Only the release that matches a swallowed press is cancelled, so TACZ never sees a
            // lone release.
            if (swallowedPress) { e.setCanceled(true); swallowedPress = false; }
            return;
        }
        if (e.getAction() != GLFW.GLFW_PRESS) return;

        ItemStack main = p.m_21205_();
        String id = Tacz.gunId(main);
        ScopeGuns.Entry entry = ScopeGuns.find(ScopeConfig.entries(), id);
        // A non-TACZ item has a null id, and find then gives null here, so the press goes through
        // unchanged.
        if (entry == null) return; // unlisted gun → vanilla

        // Listed gun: take the press away from TACZ.
        e.setCanceled(true);
        swallowedPress = true;
        // A queued bolt re-zoom would otherwise fire on top of this manual change.
        pendingLevel = 0; // a fresh manual press supersedes any queued re-zoom

        if (level == 0) {
            // Don't scope while reloading, bolt re-chambering, or within the post-switch
            // delay; pressing again once the weapon is ready will scope.
            if (ClientTacz.isReloading(p) || boltLocked(p, entry)) return;
            long ready = entry.delayMs;
            // heldSince is 0 on the first observation, so the delay has already passed before any
            // switch is seen.
            if (ready > 0 && System.currentTimeMillis() - heldSince < ready) return;
        }
        advance(p, entry, id);
    }

    private static void advance(LocalPlayer p, ScopeGuns.Entry entry, String id) {
        int old = level;
        // A held scope belongs to scopedGun only; pressing on a different gun restarts the cycle
        // at level 1 instead of continuing the old level.
        if (old > 0 && !id.equals(scopedGun)) old = 0; // switched guns: start from a clean zoom
        // Cycles 0 → 1 → 2 → 0: (2 + 1) % 3 = 0, so a third press unscopes.
        setLevel(p, entry, id, old, (old + 1) % 3);
    }

    /** Drive the client/server state to {@code next}. {@code old} is what we were. */
    private static void setLevel(LocalPlayer p, ScopeGuns.Entry entry, String id, int old, int next) {
        if (old == 0) scopedProfile = entry.profile;
        level = next;
        scopedGun = next > 0 ? id : null;
        lastChangeTick = clientTick;
        ClientTacz.aim(p, next > 0);
        Tacz.setZoomIndex(p.m_21205_(), entry.zoomIndex(next > 0 ? next : 1)); // level 0 uses the level-1 index
        KeyMapping key = ClientTacz.aimKey();
        // The aim key's pressed state follows the scope, so it stays held while scoped and is
        // released at level 0.
        if (key != null) key.m_7249_(next > 0);

        playSelf(scopedProfile, old, next);
        Net.CHANNEL.sendToServer(new ScopeStatePacket(next, false));
        if (ScopeClientConfig.DEBUG.get()) {
            ObtaVexMod.LOGGER.info("[obtavex] client {} -> {} gun={} zoomIdx={}",
                    old, next, id, entry.zoomIndex(next > 0 ? next : 1));
        }
    }

    private static void playSelf(String profile, int old, int now) {
        float vol = ScopeClientConfig.SELF_VOLUME.get().floatValue();
        if (vol <= 0) return;
        SoundEvent ev = ScopeSounds.forTransition(profile, old, now);
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ev, 1.0F, vol));
    }

    /** Current zoom level. */
    public static int level() { return level; }

    /** Whether our custom scope + camera feel is active this frame. */
    public static boolean customActive() { return level > 0 && ScopeClientConfig.CUSTOM_SCOPE.get(); }

    // ── Steady scope: camera rotation ────────────────────────────────────────────
    // Capture the camera's rotation at ComputeCameraAngles HIGHEST, before other
    // listeners edit it; at LOWEST we measure (debug) and optionally restore it.

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAnglesCapture(ViewportEvent.ComputeCameraAngles e) {
        // Runs before the capture, so the reference angles already include any undone drift.
        steadyAim(e);

        // Reference rotation for this frame, after steadyAim has run.
        baseYaw = e.getYaw();
        basePitch = e.getPitch();
        baseRoll = e.getRoll();
        haveBaseAngles = true;
    }

    /**
     * Steady aim: while scoped, with the mouse at rest and not firing, any change of the
     * player's rotation is treated as drift and undone by restoring the last accepted
     * rotation on the player and the camera.
     */
    private static boolean haveLastRot;
    private static float lastYaw, lastPitch;
    private static double lastMx, lastMy;
    private static long lastAnyShot;     // ms of the last shot — aim stays live during/after fire

    private static void steadyAim(ViewportEvent.ComputeCameraAngles e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || !customActive()) { haveLastRot = false; return; }

        // Is the mouse moving the camera?
        double mx = mc.f_91067_.m_91589_();
        double my = mc.f_91067_.m_91594_();
        // The cursor position changes whenever the player moves the mouse, so equal positions mean
        // this frame's rotation change came from elsewhere.
        boolean mouseMoved = mx != lastMx || my != lastMy;
        lastMx = mx;
        lastMy = my;
        if (mouseMoved) ++diagMouseFrames;

        // Attack held or a shot within the last 1.5 s counts as firing.
        boolean firing = mc.f_91066_.f_92096_.m_90857_()
                || System.currentTimeMillis() - lastAnyShot < 1500;
        float yaw = p.m_146908_();
        float pitch = p.m_146909_();

        // The first scoped frame only records a rotation; nothing is undone until haveLastRot is
        // set.
        if (haveLastRot && ScopeClientConfig.STEADY_AIM.get()
                && !mouseMoved && !firing && (yaw != lastYaw || pitch != lastPitch)) {
            // Rotation changed without mouse input: undo it.
            p.m_146922_(lastYaw);
            p.m_146926_(lastPitch);
            p.f_19859_ = lastYaw;
            p.f_19860_ = lastPitch;
            e.setYaw(lastYaw);
            e.setPitch(lastPitch);
            ++diagDriftFrames;
        } else {
            lastYaw = yaw;
            lastPitch = pitch;
        }
        haveLastRot = true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAnglesApply(ViewportEvent.ComputeCameraAngles e) {
        // Pairs with the HIGHEST capture: skip if this frame had none, and clear the flag so the
        // next frame needs a fresh one.
        if (!haveBaseAngles) return;
        haveBaseAngles = false;
        if (!customActive()) return;
        // Measure (debug) how much other listeners changed the camera beyond the captured
        // reference.
        if (ScopeClientConfig.DEBUG.get()) {
            dExtraYaw = Math.max(dExtraYaw, Math.abs(e.getYaw() - baseYaw));
            dExtraPitch = Math.max(dExtraPitch, Math.abs(e.getPitch() - basePitch));
            dExtraRoll = Math.max(dExtraRoll, Math.abs(e.getRoll() - baseRoll));
        }
        // Steady scope: replace whatever rotation other listeners produced with the
        // captured reference.
        if (ScopeClientConfig.STEADY_SCOPE.get()) {
            e.setYaw(baseYaw);
            e.setPitch(basePitch);
            e.setRoll(baseRoll);
        }
    }

    // ── FOV / zoom ───────────────────────────────────────────────────────────────

    // Capture the configured FOV at HIGHEST priority, before other listeners modify it.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFovCapture(ViewportEvent.ComputeFov e) {
        // Only the configured-FOV pass is captured and changed; other ComputeFov passes stay
        // untouched.
        if (e.usedConfiguredFov()) {
            baseFov = e.getFOV();
            haveBaseFov = true;
        }
    }

    // At LOWEST priority, set the FOV to the captured base FOV times our zoom factor,
    // easing toward the target factor each frame.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onComputeFov(ViewportEvent.ComputeFov e) {
        if (!e.usedConfiguredFov()) return;
        // Falls back to the event's own value when the HIGHEST capture did not run this frame.
        double base = haveBaseFov ? baseFov : e.getFOV();
        // Consumed every frame, so a stale capture is never reused.
        haveBaseFov = false;
        if (!customActive()) {
            curFactor = 1.0;     // reset so re-entering zooms in fresh
            lastRenderLevel = 0;
            return;
        }

        double target = level >= 2 ? ScopeClientConfig.FOV_FACTOR_2.get() : ScopeClientConfig.FOV_FACTOR_1.get();
        long now = System.nanoTime();
        double speed = ScopeClientConfig.ZOOM_SMOOTHING.get();
        // lastRenderLevel is 0 on the first scoped frame, so the factor jumps to the target there
        // and eases only between levels 1 and 2.
        if (lastRenderLevel == 0 || speed <= 0) {
            curFactor = target; // entering from hip (or smoothing off) → snap
        } else {
            // Frame-rate-independent exponential ease (dt capped at 0.1 s so a stall
            // can't jump). speed = responsiveness (higher = snappier).
            double dt = Math.min(0.1, Math.max(0, (now - lastFovNanos) / 1e9));
            // Each frame closes the fraction 1 − e^(−dt·speed) of the gap. With speed 10 at 60 fps
            // (dt ≈ 0.0167), that is about 15%; the 0.1 s cap limits one step to about 63%.
            curFactor += (target - curFactor) * (1.0 - Math.exp(-dt * speed));
        }
        lastFovNanos = now;
        lastRenderLevel = level;
        e.setFOV(base * curFactor);
    }

    // ── Sensitivity ──────────────────────────────────────────────────────────────

    /**
     * While scoped, sets the raw sensitivity option once per level so the look speed is
     * scaled by the level's FOV factor times its configured multiplier, divided by TACZ's
     * own aim sensitivity ratio. The original value is cached and restored when the
     * scope exits.
     */
    private static int appliedSensLevel = 0; // level the option is currently set for; 0 = untouched

    private static void applySensitivity(int lvl) {
        try {
            OptionInstance<Double> opt = Minecraft.m_91087_().f_91066_.m_231964_(); // sensitivity()
            if (lvl > 0) {
                // Set once per level and leave it.
                if (origSensitivity != null && appliedSensLevel == lvl) return;
                // Keep the pre-scope value across level changes, so level 2 is computed from the
                // user's own setting and not from level 1's already-scaled one.
                if (origSensitivity == null) origSensitivity = opt.m_231551_(); // save original once

                double orig = origSensitivity;
                LocalPlayer p = Minecraft.m_91087_().f_91074_;
                double fovOption = Minecraft.m_91087_().f_91066_.m_231837_().m_231551_(); // fov()
                double fovFactor = lvl >= 2 ? ScopeClientConfig.FOV_FACTOR_2.get() : ScopeClientConfig.FOV_FACTOR_1.get();
                double multiplier = lvl >= 2 ? ScopeClientConfig.SENSITIVITY_LEVEL2.get() : ScopeClientConfig.SENSITIVITY_LEVEL1.get();
                double desired = fovFactor * multiplier;
                double tacz = p != null ? ClientTacz.taczSensitivityRatio(p, fovOption) : 1.0;
                double f = desired / tacz;
                // Vanilla's mouse turn scales with (0.6·s + 0.2)^3, so scaling it by f means
                // multiplying (0.6·s + 0.2) by cbrt(f) and solving for the new s.
                double s = (Math.cbrt(f) * (0.6 * orig + 0.2) - 0.2) / 0.6;
                // The option only accepts 0..1, so a large f or a small orig can clamp and miss
                // the desired scale.
                opt.m_231514_(Math.max(0.0, Math.min(1.0, s)));
                appliedSensLevel = lvl;
                if (ScopeClientConfig.DEBUG.get()) {
                    ObtaVexMod.LOGGER.info("[obtavex] sens level {} desired={} taczRatio={} factor={} option {} -> {}", lvl, desired, tacz, f, orig, s);
                }
            } else if (origSensitivity != null) {
                opt.m_231514_(origSensitivity);
                origSensitivity = null;
                appliedSensLevel = 0;
            }
        } catch (Throwable t) {
            origSensitivity = null;
            appliedSensLevel = 0;
            Tacz.report("sensitivity", t);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHand(RenderHandEvent e) {
        // Optionally hide the held weapon while scoped.
        if (customActive() && ScopeClientConfig.HIDE_GUN.get()) e.setCanceled(true);
    }

    // ── Tick: shot + bolt state machine, aim upkeep, cleanup ──────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTick(TickEvent.ClientTickEvent e) {
        // The tick handler runs in both phases; counting only at START gives one step per game
        // tick.
        if (e.phase == TickEvent.Phase.START) clientTick++;

        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // With no player, the scope state is dropped without any packet or key update.
        if (p == null) { level = 0; scopedGun = null; swallowedPress = false; heldInit = false; origSensitivity = null; return; }

        KeyMapping key = ClientTacz.aimKey();
        String curId = Tacz.gunId(p.m_21205_());

        // Track the held weapon so the switch-debounce can measure "time since swap".
        int curSlot = p.m_150109_().f_35977_;
        if (!heldInit) {
            heldInit = true;
            heldId = curId;
            heldSlot = curSlot;
            heldSince = 0; // first observation — treat as settled
        } else if (!Objects.equals(curId, heldId) || curSlot != heldSlot) {
            heldId = curId;
            heldSlot = curSlot;
            heldSince = System.currentTimeMillis();
        }

        if (level > 0) {
            // Valid only while the held gun is the same listed gun we're scoping.
            // The scope ends if the gun changes, the player fails either player-state check, or
            // the gun is no longer listed.
            boolean stillOurs = curId != null && curId.equals(scopedGun)
                    && p.m_6084_() && !p.m_5833_()
                    && ScopeGuns.find(ScopeConfig.entries(), curId) != null;
            if (!stillOurs) {
                reset(p);
            } else if (!ClientTacz.isAim(p) && clientTick - lastChangeTick > 2) {
                // TACZ dropped aim: leave the scope. Grace of a few ticks after a change.
                reset(p);
            } else if (key != null) {
                key.m_7249_(true); // keep the aim key held while scoped
            }
        } else if (key != null && key.m_90857_()
                && ScopeGuns.find(ScopeConfig.entries(), curId) != null) {
            key.m_7249_(false); // our listed gun, aim key stuck
        }

        if (e.phase == TickEvent.Phase.END) {
            handleShotAndReload(p, curId);
            diag(p);
            // Levels above 2 use the level-2 sensitivity; when the scope is inactive, 0 restores
            // the original.
            applySensitivity(customActive() ? Math.min(level, 2) : 0);
        }
    }

    /** Reload hard-block + bolt state machine. */
    private static void handleShotAndReload(LocalPlayer p, String curId) {
        ScopeGuns.Entry entry = ScopeGuns.find(ScopeConfig.entries(), curId);
        // A queued re-zoom shouldn't survive a weapon switch.
        if (entry == null || curId == null || !curId.equals(pendingGun)) pendingLevel = 0;

        long cd = ClientTacz.shootCooldownMs(p);
        boolean reloading = entry != null && ClientTacz.isReloading(p);

        // Catch a shot by the ammo-count drop. Guarded to the same gun so a weapon
        // switch never reads as a shot.
        int ammo = -1;
        // GunCurrentAmmoCount is read only when it is stored as tag type 3 (int); otherwise ammo
        // stays −1, which means unknown and never counts as a drop.
        if (entry != null && p.m_21205_().m_41782_()) {
            CompoundTag t = p.m_21205_().m_41783_();
            if (t != null && t.m_128425_("GunCurrentAmmoCount", 3)) ammo = t.m_128451_("GunCurrentAmmoCount");
        }
        // The gun must match the previous tick's, so switching to an emptier gun is not taken for
        // a shot.
        boolean ammoDropped = ammo >= 0 && prevAmmo >= 0 && curId != null && curId.equals(prevAmmoGun) && ammo < prevAmmo;
        prevAmmo = ammo;
        prevAmmoGun = curId;

        // A shot fired = the shoot cooldown turned on, OR ammo dropped. Stamp the
        // firing window on either, but not while reloading.
        if (entry != null && !reloading && ((prevCd < 50 && cd >= 50) || ammoDropped)) {
            lastAnyShot = System.currentTimeMillis();
        }

        if (reloading) {
            pendingLevel = 0;
            if (level > 0) reset(p); // hard-block zoom during reloads
        } else if (entry != null && entry.bolt) {
            // Bolt gun: a shot drops the scope and queues a re-zoom to the same level,
            // applied once the bolt is no longer locked.
            boolean shot = (prevCd < 50 && cd >= 50) || ammoDropped;
            // A second detection within 150 ms of the recorded shot is ignored.
            if (shot && System.currentTimeMillis() - shotTime > 150) {
                shotTime = System.currentTimeMillis();
                if (level > 0) {
                    // The level is saved before reset clears it, so the re-zoom returns to the
                    // level the shot was taken at.
                    pendingLevel = level;
                    pendingGun = curId;
                    reset(p);
                }
            } else if (pendingLevel > 0 && level == 0 && !boltLocked(p, entry)) {
                int target = pendingLevel;
                pendingLevel = 0;
                scopedProfile = entry.profile;
                setLevel(p, entry, curId, 0, target);
            }
        }
        prevCd = cd;
    }

    private static boolean boltLocked(LocalPlayer p, ScopeGuns.Entry entry) {
        if (!entry.bolt) return false;
        // Locked while boltMs has not passed since the last shot, or while the cooldown is 50 ms
        // or more.
        return System.currentTimeMillis() - shotTime < entry.boltMs
                || ClientTacz.shootCooldownMs(p) >= 50;
    }

    // ── diagnostic ────────────────────────────────────────────────────────────────
    // Every 20 ticks while scoped: how much the rotation/position varied, how much other
    // listeners changed the camera angles, and how many frames had mouse movement or
    // undone drift. Logged under the debug toggle only.
    private static int diagMouseFrames; // frames this cycle where the mouse moved the camera

    private static void diag(LocalPlayer p) {
        // Turning debug or the scope off restarts the window at the next scoped tick.
        if (!ScopeClientConfig.DEBUG.get() || !customActive()) { diagTicks = 0; return; }
        double yaw = p.m_146908_(), pitch = p.m_146909_();
        if (diagTicks == 0) {
            minYaw = maxYaw = yaw; minPitch = maxPitch = pitch;
            minX = maxX = p.m_20185_(); minY = maxY = p.m_20186_(); minZ = maxZ = p.m_20189_();
            dExtraYaw = dExtraPitch = dExtraRoll = 0;
        }
        minYaw = Math.min(minYaw, yaw); maxYaw = Math.max(maxYaw, yaw);
        minPitch = Math.min(minPitch, pitch); maxPitch = Math.max(maxPitch, pitch);
        minX = Math.min(minX, p.m_20185_()); maxX = Math.max(maxX, p.m_20185_());
        minY = Math.min(minY, p.m_20186_()); maxY = Math.max(maxY, p.m_20186_());
        minZ = Math.min(minZ, p.m_20189_()); maxZ = Math.max(maxZ, p.m_20189_());
        // One log line per 20 ticks, after which the frame counters restart.
        if (++diagTicks >= 20) {
            diagTicks = 0;
            ObtaVexMod.LOGGER.info(String.format(Locale.ROOT,
                    "[obtavex] diag gun=%s | player rotation range: yaw %.3f pitch %.3f"
                            + " | other mods' camera angles: yaw %.3f pitch %.3f roll %.3f"
                            + " | position range: x %.4f y %.4f z %.4f | frames: mouse moved %d, drift undone %d",
                    scopedGun, maxYaw - minYaw, maxPitch - minPitch,
                    dExtraYaw, dExtraPitch, dExtraRoll,
                    maxX - minX, maxY - minY, maxZ - minZ, diagMouseFrames, diagDriftFrames));
            diagMouseFrames = 0; diagDriftFrames = 0;
        }
    }

    private static void reset(LocalPlayer p) {
        level = 0;
        scopedGun = null;
        applySensitivity(0);
        KeyMapping key = ClientTacz.aimKey();
        if (key != null) key.m_7249_(false);
        // Un-aims only when holding a gun that is aiming, so other items are left alone.
        if (Tacz.isGun(p.m_21205_()) && ClientTacz.isAim(p)) ClientTacz.aim(p, false);
        Net.CHANNEL.sendToServer(new ScopeStatePacket(0, true));
        if (ScopeClientConfig.DEBUG.get()) ObtaVexMod.LOGGER.info("[obtavex] client reset (weapon changed or TACZ dropped aim)");
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
        applySensitivity(0); // restore the original sensitivity
        level = 0;
        scopedGun = null;
        swallowedPress = false;
        ScopeConfig.setSynced(null);
    }

    // Restore the original sensitivity on shutdown.
    @SubscribeEvent
    public static void onShutdown(GameShuttingDownEvent e) {
        applySensitivity(0);
    }
}
