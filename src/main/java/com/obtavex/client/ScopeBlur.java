/*
 * Turns the local player's horizontal movement into a blur strength between 0 and 1. At the end of
 * each client tick a target is computed from the position change and the airborne state, and each
 * render frame eases the published value toward it with an exponential step. The tick also caches
 * the held gun's refocus multiplier, which the render step uses only while the blur is clearing.
 */
package com.obtavex.client;

import com.obtavex.ObtaVexMod;
import com.obtavex.ScopeClientConfig;
import com.obtavex.ScopeConfig;
import com.obtavex.ScopeGuns;
import com.obtavex.Tacz;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 开镜模糊的动态强度管理器。用水平位移 + 腾空判定近似移动状态：
 * - target：水平速度越快越接近 1；腾空（不在水中、不在飞行）即 1；静止站立 → 0。
 * - current：仅在本模组后处理生效时按指数平滑趋近 target；变糊用 BLUR_ATTACK，
 *   变清用 BLUR_REFOCUS × 当前枪回焦倍数。后处理未生效时直接等于 target。
 */
@Mod.EventBusSubscriber(modid = ObtaVexMod.MODID, value = Dist.CLIENT)
public final class ScopeBlur {

    private ScopeBlur() {}

    private static double target;
    private static double current;
    private static long lastNanos;
    /** 当前枪的"回焦倍数"：只对变清的分支生效。默认 1。 */
    private static double refocusMul = 1D;

    /** 当前模糊强度 [0,1]。 */
    public static double amount() { return current; }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) { target = 0D; return; }
        // 当前枪的"回焦倍数"，没命中条目时为 1。
        ScopeGuns.Entry entry = ScopeGuns.find(ScopeConfig.entries(), Tacz.gunId(p.m_21205_()));
        refocusMul = entry != null ? entry.refocusMul : 1D;
        // The position change since the previous tick gives the per-tick horizontal speed; e.g.
        // 0.12 maps to (0.12 - 0.02) / 0.20 = 0.5, and anything below 0.02 clamps to 0.
        double dx = p.m_20185_() - p.f_19854_, dz = p.m_20189_() - p.f_19856_;
        double speed = Math.sqrt(dx * dx + dz * dz);
        // 水平速度在 [0.02,0.22] 间线性映射到 [0,1]；腾空即满。
        double t = (speed - 0.02D) / 0.20D;
        if (!p.m_20096_() && !p.m_20069_() && !p.m_150110_().f_35935_) t = 1D;
        target = Math.max(0D, Math.min(1D, t));
    }

    /** 渲染帧平滑：仅本模组后处理生效时推进。 */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        if (e.phase != TickEvent.Phase.START) return;
        long now = System.nanoTime();
        // The first frame yields dt 0, and long stalls are capped at 0.1 s so one step can't jump
        // far; lastNanos is updated before the active check, so time spent inactive is not counted
        // on the next active frame.
        double dt = lastNanos == 0 ? 0D : Math.min(0.1D, (now - lastNanos) / 1.0E9D);
        lastNanos = now;
        if (!ClientHandler.customActive()) { current = target; return; } // 管线未渲染时即时归位
        // 变糊用 attack；变清用 refocus × 每枪回焦倍数。
        double speed = target > current
                ? ScopeClientConfig.BLUR_ATTACK.get()
                : ScopeClientConfig.BLUR_REFOCUS.get() * refocusMul;
        // Each frame closes a fraction of the gap that grows with dt; e.g. dt 0.016 s at speed 10
        // closes 1 - e^-0.16, about 15 %.
        current += (target - current) * (1D - Math.exp(-dt * speed));
        // 差值足够小时直接对齐，结束收敛尾巴。
        if (Math.abs(target - current) < 0.002D) current = target;
    }
}
