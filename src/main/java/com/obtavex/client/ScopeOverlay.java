/*
 * Draws a black mask outside a centred circle, plus an optional thin black crosshair, during the
 * GUI pre-render event, but only while the mod's custom pipeline is active and the overlay option
 * is on. Every shape is collected as a position-colour quad into one Tesselator buffer, begun
 * after blend and shader setup, and drawn by a single end call. The crosshair reads the smoothed
 * blur amount from ScopeBlur, so movement makes it lighter and adds alpha-fading bands on both
 * sides.
 */
package com.obtavex.client;

import com.obtavex.ObtaVexMod;
import com.obtavex.ScopeClientConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 开镜时绘制圆形黑幕，模拟 CS2 的圆形开镜效果：圆外全黑，可选在圆内绘制黑色十字线。
 * 在 RenderGuiEvent.Pre 阶段绘制。
 */
@Mod.EventBusSubscriber(modid = ObtaVexMod.MODID, value = Dist.CLIENT)
public final class ScopeOverlay {

    private ScopeOverlay() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre e) {
        if (!ClientHandler.customActive()) return;
        if (!ScopeClientConfig.OVERLAY.get()) return;

        GuiGraphics g = e.getGuiGraphics();
        int w = e.getWindow().m_85445_();
        int h = e.getWindow().m_85446_();
        float cx = w / 2f, cy = h / 2f;
        // The radius is half the screen height scaled by LENS_SIZE; e.g. a height of 1080 and a
        // size of 0.9 give 486.
        float r = (float) (h / 2.0 * ScopeClientConfig.LENS_SIZE.get());

        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        int a = 255;
        // Rounding top up and bottom down leaves rows that are only partly inside the circle to
        // the per-row pass below.
        int top = (int) Math.ceil(cy - r);     // 镜头上边缘
        int bottom = (int) Math.floor(cy + r); // 镜头下边缘
        if (top > 0) quad(b, m, 0, 0, w, Math.min(top, h), 0, 0, 0, a, a);      // 上遮挡
        if (bottom < h) quad(b, m, 0, Math.max(bottom, 0), w, h, 0, 0, 0, a, a); // 下遮挡
        // 圆所在的行：逐行把圆外左右两段填黑。
        for (int y = Math.max(0, top); y < Math.min(h, bottom); y++) {
            // Each row is tested at its vertical centre; e.g. width 1920, radius 486, row 540: dy
            // 0.5, half floor(485.99...) = 485, so the black spans are 0–475 and 1445–1920.
            double dy = y + 0.5 - cy;
            double rem = (double) r * r - dy * dy;
            // A row the circle doesn't reach is filled across the full width.
            if (rem <= 0) {
                quad(b, m, 0, y, w, y + 1, 0, 0, 0, a, a);
                continue;
            }
            float half = (float) Math.floor(Math.sqrt(rem));
            float left = (float) Math.floor(cx) - half;
            float right = (float) Math.ceil(cx) + half;
            if (left > 0) quad(b, m, 0, y, Math.min(left, w), y + 1, 0, 0, 0, a, a);
            if (right < w) quad(b, m, Math.max(right, 0), y, w, y + 1, 0, 0, 0, a, a);
        }

        // 十字线：模糊强度越大，线越淡、两侧羽化越宽。
        if (ScopeClientConfig.CROSSHAIR.get()) {
            float amt = (float) ScopeBlur.amount();
            float w0 = (float) (ScopeClientConfig.MOVE_BLUR.get() * amt); // 羽化宽度
            // At rest ca is 255; at full blur it is round(255 × 0.55) = 140, while the feather
            // width grows with MOVE_BLUR.
            float inv = 1f - 0.45f * amt;
            int ca = Math.round(255f * inv);            // 静止时为 255
            // The lines span the lens diameter, clamped to the screen edges.
            float x0 = Math.max(0f, cx - r), x1 = Math.min(w, cx + r);
            float y0 = Math.max(0f, cy - r), y1 = Math.min(h, cy + r);
            // 对齐到整数行/列，主体线宽 1。
            float xi0 = (float) Math.floor(cx), yi0 = (float) Math.floor(cy);
            quad(b, m, x0, yi0, x1, yi0 + 1, 0, 0, 0, ca, ca);             // 横向主体
            quad(b, m, xi0, y0, xi0 + 1, y1, 0, 0, 0, ca, ca);             // 纵向主体
            // Feather bands are skipped when narrower than 0.05 px, which includes the resting
            // case where amt is 0 and so w0 is 0.
            if (w0 > 0.05F) {
                vgrad(b, m, x0, yi0 - w0, x1, yi0, 0, ca);      // 横上：近主体实→外虚
                vgrad(b, m, x0, yi0 + 1, x1, yi0 + 1 + w0, ca, 0); // 横下
                hgrad(b, m, xi0 - w0, y0, xi0, y1, 0, ca);      // 纵左
                hgrad(b, m, xi0 + 1, y0, xi0 + 1 + w0, y1, ca, 0); // 纵右
            }
        }

        // Submits every quad collected since begin in one draw; blend is turned off afterwards.
        Tesselator.m_85913_().m_85914_();
        RenderSystem.disableBlend();
    }

    /** 轴对齐矩形：上沿 (y1) alpha 为 aTL，下沿 (y2) alpha 为 aBR。 */
    private static void quad(BufferBuilder b, Matrix4f m, float x1, float y1, float x2, float y2, int r, int g, int bl, int aTL, int aBR) {
        // The corners go bottom-left, bottom-right, top-right, top-left, the same order that hgrad
        // uses.
        b.m_252986_(m, x1, y2, 0).m_6122_(r, g, bl, aBR).m_5752_();
        b.m_252986_(m, x2, y2, 0).m_6122_(r, g, bl, aBR).m_5752_();
        b.m_252986_(m, x2, y1, 0).m_6122_(r, g, bl, aTL).m_5752_();
        b.m_252986_(m, x1, y1, 0).m_6122_(r, g, bl, aTL).m_5752_();
    }

    /** 垂直向 alpha 渐变矩形：上沿 aTop→下沿 aBottom。色恒黑。 */
    private static void vgrad(BufferBuilder b, Matrix4f m, float x1, float y1, float x2, float y2, int aTop, int aBottom) {
        quad(b, m, x1, y1, x2, y2, 0, 0, 0, aTop, aBottom);
    }

    /** 水平向 alpha 渐变矩形：左沿 aLeft→右沿 aRight。色恒黑。 */
    private static void hgrad(BufferBuilder b, Matrix4f m, float x1, float y1, float x2, float y2, int aLeft, int aRight) {
        // Same corner order as quad, but the alpha follows the x edge, so the fade runs left to
        // right instead of top to bottom.
        b.m_252986_(m, x1, y2, 0).m_6122_(0, 0, 0, aLeft).m_5752_();
        b.m_252986_(m, x2, y2, 0).m_6122_(0, 0, 0, aRight).m_5752_();
        b.m_252986_(m, x2, y1, 0).m_6122_(0, 0, 0, aRight).m_5752_();
        b.m_252986_(m, x1, y1, 0).m_6122_(0, 0, 0, aLeft).m_5752_();
    }
}
