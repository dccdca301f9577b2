/*
 * Drives the client through key presses, ticks and frames on the Session harness and checks what
 * scoping does: the client and server levels, TACZ's aim state, FOV, sensitivity, camera angles,
 * hand and bob cancelling, the overlay's drawn quads, bolt rescoping and the cases that drop the
 * scope. The static shake listener acts as another mod that turns the camera. shake is shared by
 * every test, so a test that sets it puts it back to 0.
 */
package com.obtavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.Tesselator;
import com.obtavex.client.ClientHandler;
import com.tacz.guns.api.client.event.RenderLevelBobEvent;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;
import com.tacz.guns.client.input.AimKey;
import com.tacz.guns.item.GunItem;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest extends Session {

    /** A camera shake from another mod, added to the yaw of every frame. */
    private static float shake;

    static {
        // Registered once when the class loads, so it runs on every angles event of every test;
        // with shake at 0 it leaves the yaw unchanged.
        MinecraftForge.EVENT_BUS.addListener((ViewportEvent.ComputeCameraAngles e) -> e.setYaw(e.getYaw() + shake));
    }

    /**
     * Forge's post returns true when a listener cancelled the event, which is how the hand and bob
     * hiding show up here.
     */
    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            Main.tick();
        }
    }

    /**
     * Starts from the player's own yaw and pitch with no roll, so the yaw returned is that
     * rotation after every listener has run, the shake included.
     */
    private ViewportEvent.ComputeCameraAngles angles() {
        ViewportEvent.ComputeCameraAngles e = new ViewportEvent.ComputeCameraAngles(player.yRot, player.xRot, 0);
        post(e);
        return e;
    }

    /** The highest alpha the overlay drew at this GUI point. */
    private static int alphaAt(float x, float y) {
        // The overlay draws quads, so the batch's vertices are taken four at a time, and each
        // group's bounding box and highest alpha (index 6) stand for one quad. Bounds are
        // inclusive, and a point that no quad covers gives 0.
        List<float[]> v = Tesselator.m_85913_().m_85915_().drawn;
        int alpha = 0;
        for (int i = 0; i < v.size(); i += 4) {
            float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE, a = 0;
            for (float[] p : v.subList(i, i + 4)) {
                x0 = Math.min(x0, p[0]);
                x1 = Math.max(x1, p[0]);
                y0 = Math.min(y0, p[1]);
                y1 = Math.max(y1, p[1]);
                a = Math.max(a, p[6]);
            }
            if (x >= x0 && x <= x1 && y >= y0 && y <= y1) {
                alpha = Math.max(alpha, (int) a);
            }
        }
        return alpha;
    }

    @Test
    void loadRegistersSoundsConfigsAndBobCancelling() {
        for (String name : List.of("in", "zoom", "out")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("obtavex", "scope_" + name + "_awp")));
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("obtavex", "scope_" + name + "_scar")));
        }
        assertEquals(0.65, ScopeClientConfig.SELF_VOLUME.get());
        assertEquals(0.245, ScopeConfig.OTHER_VOLUME.get());
        // Unscoped, the bob is left alone. After one press both the view bob and the hurt bob are
        // cancelled, and turning STEADY_SCOPE off lets the view bob through again.
        assertFalse(post(new RenderLevelBobEvent.BobView()));
        Main.press();
        assertTrue(post(new RenderLevelBobEvent.BobView()));
        assertTrue(post(new RenderLevelBobEvent.BobHurt()));
        ScopeClientConfig.STEADY_SCOPE.set(false);
        assertFalse(post(new RenderLevelBobEvent.BobView()));
    }

    @Test
    void aimKeyCyclesTheScope() throws Exception {
        // The first press scopes both sides to 1 and sets TACZ's aiming and its progress to 1 at
        // once. It also holds TACZ's aim key, picks zoom index 0 and plays the in sound at the
        // 0.65 self volume.
        assertTrue(Main.press());
        assertEquals(1, ClientHandler.level());
        assertEquals(1, serverLevel());
        assertTrue(player.isAim());
        assertEquals(1f, player.getDataHolder().clientAimingProgress);
        assertEquals(1f, LocalPlayerDataHolder.oldAimingProgress);
        assertTrue(AimKey.AIM_KEY.m_90857_());
        assertEquals(0, Tacz.getZoomIndex(awp));
        assertEquals(0.65f, mc.m_91106_().played.get(0).volume());

        assertTrue(Main.press());
        assertEquals(2, ClientHandler.level());
        assertEquals(2, serverLevel());
        assertEquals(1, Tacz.getZoomIndex(awp));

        assertTrue(Main.press());
        assertEquals(0, ClientHandler.level());
        assertEquals(0, serverLevel());
        assertFalse(player.isAim());
        assertEquals(0f, player.getDataHolder().clientAimingProgress);
        assertFalse(AimKey.AIM_KEY.m_90857_());
        assertEquals(List.of("scope_in_awp", "scope_zoom_awp", "scope_out_awp"), heard());
    }

    @Test
    void pressRules() throws Exception {
        assertFalse(Main.click(GLFW.GLFW_RELEASE));
        // While reloading, a press and its release are both consumed but the level stays 0; a
        // later lone release is not consumed.
        player.reloadState.stateType = ReloadState.StateType.RELOADING;
        assertTrue(Main.click(GLFW.GLFW_PRESS));
        assertTrue(Main.click(GLFW.GLFW_RELEASE));
        assertFalse(Main.click(GLFW.GLFW_RELEASE));
        assertEquals(0, ClientHandler.level());
        player.reloadState.stateType = ReloadState.StateType.NOT_RELOADING;
        Main.press();
        assertEquals(1, ClientHandler.level());

        // A press with a gun outside the default list leaves level 1 alone, yet the next tick
        // drops both sides to 0 even with the AWP back in hand.
        hold(Main.gun("tacz:ssg08"));
        Main.press();
        assertEquals(1, ClientHandler.level());
        hold(awp);
        Main.tick();
        assertEquals(0, ClientHandler.level());
        assertEquals(0, serverLevel());

        hold(Main.gun("tacz:glock_17"));
        Main.tick();
        assertFalse(Main.press());
        assertEquals(0, ClientHandler.level());

        // With a 0.2 s delay on the entry, a press right after switching back to the AWP is
        // consumed without scoping; 250 ms later a press scopes to 1.
        rejoin("*awp*~0.2");
        hold(Main.gun("tacz:glock_17"));
        Main.tick();
        hold(awp);
        Main.tick();
        assertTrue(Main.press());
        assertEquals(0, ClientHandler.level());
        Thread.sleep(250);
        Main.press();
        assertEquals(1, ClientHandler.level());
    }

    @Test
    void scopedFovFollowsTheLevel() {
        // The FOV is 70 unscoped, 70 × 0.7 = 49 at level 1 and 70 × 0.159 = 11.13 at level 2. It
        // is 70 again with CUSTOM_SCOPE off, even while scoped.
        assertEquals(70, Main.frame());
        Main.press();
        assertEquals(70 * 0.7, Main.frame(), 1e-9);
        Main.press();
        assertEquals(70 * 0.159, Main.frame(), 1e-9);
        ScopeClientConfig.CUSTOM_SCOPE.set(false);
        assertEquals(70, Main.frame());
    }

    @Test
    void zoomSmoothingEasesOnlyFromLevelOneToTwo() throws Exception {
        // With smoothing on, the step to level 1 still lands at 49 in one frame. The step from 1
        // to 2 eases instead: two frames 30 ms apart lie strictly between 49 and 11.13 and keep
        // falling.
        ScopeClientConfig.ZOOM_SMOOTHING.set(10.0);
        Main.frame();
        Main.press();
        assertEquals(70 * 0.7, Main.frame(), 1e-9);
        Main.press();
        Thread.sleep(30);
        double first = Main.frame();
        Thread.sleep(30);
        double second = Main.frame();
        assertTrue(70 * 0.7 > first && first > second && second > 70 * 0.159, first + " " + second);
    }

    @Test
    void steadyScopeAndSteadyAimUndoForeignRotation() {
        Main.press();
        // One event goes out before the shake starts. With STEADY_SCOPE on, the 5 degrees the
        // other listener adds are taken back out; with it off they reach the camera.
        angles();
        shake = 5;
        assertEquals(0, angles().getYaw());
        ScopeClientConfig.STEADY_SCOPE.set(false);
        assertEquals(5, angles().getYaw());
        shake = 0;

        // A turn of the player with no mouse or key input behind it is undone, on both yRot and
        // f_19859_, even with STEADY_SCOPE off.
        player.yRot = 10;
        assertEquals(0, angles().getYaw());
        assertEquals(0, player.yRot);
        assertEquals(0, player.f_19859_);
        // Moving the mouse, or holding f_92096_ down, makes the same kind of turn stick.
        mc.f_91067_.xpos += 3;
        player.yRot = 10;
        assertEquals(10, angles().getYaw());
        mc.f_91066_.f_92096_.m_7249_(true);
        player.yRot = 20;
        assertEquals(20, angles().getYaw());
        mc.f_91066_.f_92096_.m_7249_(false);
    }

    @Test
    void sensitivityFollowsTheLevelAndIsRestored() {
        // without a scope TACZ's zoom ratio is 1, so the turn speed (0.6 s + 0.2)^3 scales by the FOV factor
        ItemStack gun = new ItemStack(new GunItem());
        gun.m_41784_().m_128359_("GunId", "tacz:ai_awp");
        hold(gun);
        ScopeClientConfig.SENSITIVITY_LEVEL2.set(0.9);
        // At sensitivity 0.5 the base turn speed is (0.3 + 0.2)^3 = 0.125. Level 1 needs 0.7 ×
        // 0.125 = 0.0875, which means a sensitivity near 0.406. Level 2 stacks SENSITIVITY_LEVEL2
        // on the FOV factor: 0.159 × 0.9 = 0.1431.
        double turn = Math.pow(0.6 * 0.5 + 0.2, 3);
        for (double factor : new double[] {0.7, 0.159 * 0.9}) {
            Main.press();
            Main.tick();
            assertEquals(factor, Math.pow(0.6 * mc.f_91066_.m_231964_().m_231551_() + 0.2, 3) / turn, 1e-9);
        }
        // Unscoping restores 0.5, and so does the shutdown event while scoped. Neither a later
        // tick nor a new join brings the scoped value back.
        Main.press();
        Main.tick();
        assertEquals(0.5, mc.f_91066_.m_231964_().m_231551_());
        Main.press();
        Main.tick();
        post(new GameShuttingDownEvent());
        assertEquals(0.5, mc.f_91066_.m_231964_().m_231551_());
        Main.tick();
        player = Main.join(gun);
        assertEquals(0.5, mc.f_91066_.m_231964_().m_231551_());
    }

    @Test
    void handIsHiddenWhileScoped() {
        assertFalse(post(new RenderHandEvent()));
        Main.press();
        assertTrue(post(new RenderHandEvent()));
        ScopeClientConfig.HIDE_GUN.set(false);
        assertFalse(post(new RenderHandEvent()));
    }

    @Test
    void overlayMasksAroundTheLensAndBlursTheCrosshairWhileMoving() throws Exception {
        rejoin("*awp*%20");
        Main.frame();
        assertEquals(0, alphaAt(1, 1));
        Main.press();
        Main.frame();
        // Scoped, both screen corners are fully masked and the lens centre (400, 200) is clear.
        // The crosshair point (300, 240.5) is drawn opaque.
        assertEquals(255, alphaAt(1, 1));
        assertEquals(255, alphaAt(853, 479));
        assertEquals(0, alphaAt(400, 200));
        assertEquals(255, alphaAt(300, 240.5f));

        // Moving 0.3 away from the previous position blurs the crosshair, so its alpha lies
        // strictly between 0 and 255 after 50 ms.
        player.x = 0.3;
        Main.tick();
        Thread.sleep(50);
        Main.frame();
        int moving = alphaAt(300, 240.5f);
        assertTrue(moving > 0 && moving < 255, "alpha " + moving);
        // standing still again, the %20 multiplier refocuses at 140/s instead of 7/s
        player.f_19854_ = player.x;
        Main.tick();
        Thread.sleep(30);
        Main.frame();
        assertTrue(alphaAt(300, 240.5f) > 250);

        ScopeClientConfig.OVERLAY.set(false);
        Main.frame();
        assertEquals(0, alphaAt(1, 1));
    }

    @Test
    void boltShotUnscopesAndRescopesAfterTheBolt() throws Exception {
        // &bolt0.2 sets a 0.2 s bolt time. A shot, seen as shootCoolDown rising, unscopes. The
        // rescope waits for the cooldown to end even after the bolt time has passed, then returns
        // both sides to 2.
        rejoin("*awp*&bolt0.2");
        Main.press();
        Main.press();
        player.shootCoolDown = 100;
        Main.tick();
        assertEquals(0, ClientHandler.level());
        Thread.sleep(250);
        Main.tick();
        assertEquals(0, ClientHandler.level());
        player.shootCoolDown = 0;
        Main.tick();
        assertEquals(2, ClientHandler.level());
        assertEquals(2, serverLevel());

        player.shootCoolDown = 100;
        Main.tick();
        player.shootCoolDown = 0;
        Main.tick();
        assertEquals(0, ClientHandler.level());
        Thread.sleep(250);
        Main.tick();
        assertEquals(2, ClientHandler.level());
        Thread.sleep(1500); // out of the firing window, for the steady-aim test
    }

    @Test
    void boltRules() throws Exception {
        rejoin("*awp*&bolt0.2");
        // A drop in the ammo count from 5 to 4 also counts as a shot.
        awp.m_41783_().m_128405_("GunCurrentAmmoCount", 5);
        Main.press();
        Main.tick();
        awp.m_41783_().m_128405_("GunCurrentAmmoCount", 4);
        Main.tick();
        assertEquals(0, ClientHandler.level());
        // A press during the bolt time is consumed and cancels the pending rescope, so the level
        // is still 0 afterwards.
        assertTrue(Main.press());
        Thread.sleep(250);
        Main.tick();
        assertEquals(0, ClientHandler.level());

        Main.press();
        assertEquals(1, ClientHandler.level());
        player.reloadState.stateType = ReloadState.StateType.RELOADING;
        Main.tick();
        assertEquals(0, ClientHandler.level());
        Thread.sleep(1500); // out of the firing window, for the steady-aim test
    }

    @Test
    void scopeDropsWhenTheGunTaczAimOrThePlayerGoes() throws Exception {
        rejoin("*awp*");
        // Each cause (a non-gun in hand, TACZ's aim switched off, or a dead player) must drop both
        // sides to 0 and release the aim key within three ticks. Other players hear only the in
        // sounds.
        for (Runnable cause : List.<Runnable>of(() -> hold(new ItemStack(new Item())), () -> player.aim(false),
                () -> player.alive = false)) {
            hold(awp);
            player.alive = true;
            Main.press();
            assertEquals(1, serverLevel());
            cause.run();
            ticks(3);
            assertEquals(0, ClientHandler.level());
            assertEquals(0, serverLevel());
            assertFalse(AimKey.AIM_KEY.m_90857_());
        }
        assertFalse(player.isAim());
        assertEquals(List.of("scope_in_awp", "scope_in_awp", "scope_in_awp"), othersHeard());

        hold(awp);
        player.alive = true;
        Main.press();
        mc.f_91074_ = null;
        Main.tick();
        mc.f_91074_ = player;
        assertEquals(0, ClientHandler.level());

        ScopeClientConfig.DEBUG.set(true);
        Main.press();
        assertTrue(log(() -> ticks(20)).contains("[obtavex] diag gun=tacz:ai_awp"));
    }
}
