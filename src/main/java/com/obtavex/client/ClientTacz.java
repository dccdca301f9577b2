/*
 * Reaches TACZ's client gameplay, item, config and math classes only through reflection, resolving
 * each group lazily on first use and caching the resulting Method, Field and config objects in
 * static fields. Three init methods each run once under synchronization and set their done-flag
 * before resolving anything, so a lookup that fails is reported once and never retried. The
 * package-level helpers then test the cached members for null or a success flag and return a
 * neutral value (null, false, 0 or 1.0) instead of throwing. Any exception raised by an invoke is
 * reported and mapped to that same neutral value.
 */
package com.obtavex.client;

import com.obtavex.Tacz;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * TACZ 仅限客户端的 API，一律反射调用（保持本模组无硬依赖）。任一反射失败时上报并退回默认值。
 * - aimKey() / isAim(player)：TACZ 的开镜快捷键与客户端瞄准状态。
 * - aim(player,on)：调用原生 aim 后立即把补间进度置 0/1，跳过原生渐变。
 * - taczSensitivityRatio(player,baseFov)：按当前瞄具倍率与 TACZ 的缩放配置算灵敏度比例。
 * - shootCooldownMs(player)：客户端枪械冷却(ms)。
 * - isReloading(player)：同步换弹状态是否处于换弹阶段。
 */
@SuppressWarnings("unchecked")
final class ClientTacz {
    private ClientTacz() {}

    private static boolean initDone;
    private static KeyMapping aimKey;
    /**
     * Resolved in init; each stays null when its lookup group throws, and the helpers test for
     * that before invoking.
     */
    private static Method opAim, opIsAim, opGetData;
    private static Field fProgress, fOldProgress;

    // ---- 开镜灵敏度 ----
    private static boolean sensInit;
    /**
     * Set true only as the last step of initSens, so one failed lookup anywhere in that block
     * disables the whole sensitivity path.
     */
    private static boolean sensOk;
    private static Method mGetIGun, mGetAttId, mGetBuiltIn, mGetAttTag, mIsEmptyId;
    private static Method mGetDisplay, mIronZoom, mGetAttIndex, mAttZoom;
    private static Method mMagToFov, mZoomRatio;
    /**
     * The SCOPE constant of the reflected AttachmentType enum, passed as the type argument to
     * every attachment getter.
     */
    private static Object scopeType;
    /**
     * Config value holders that are read through cfgGet on every call, so config changes take
     * effect without resolving them again.
     */
    private static Object zoomBaseMulCfg, screenDistCfg;
    private static Method cfgGet;

    private static synchronized void init() {
        if (initDone) return;
        // The flag is set before the lookups, so a class that is missing at runtime is reported
        // once rather than on every call.
        initDone = true;
        try { // 开镜快捷键实体
            Class<?> k = Class.forName("com.tacz.guns.client.input.AimKey");
            aimKey = (KeyMapping) k.getField("AIM_KEY").get(null);
        } catch (Throwable t) { Tacz.report("AimKey.AIM_KEY", t); }
        // Separate try blocks keep the groups independent: if the key class is missing, aim and
        // isAim can still work.
        try { // 客户端操作：aim(bool) / isAim() / getDataHolder()
            Class<?> op = Class.forName("com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator");
            opAim = op.getMethod("aim", boolean.class);
            opIsAim = op.getMethod("isAim");
            opGetData = op.getMethod("getDataHolder");
        } catch (Throwable t) { Tacz.report("IClientPlayerGunOperator", t); }
        try { // 瞄准补间进度字段（渲染驱动值）
            Class<?> h = Class.forName("com.tacz.guns.client.gameplay.LocalPlayerDataHolder");
            fProgress = h.getField("clientAimingProgress");
            fOldProgress = h.getField("oldAimingProgress");
        } catch (Throwable t) { Tacz.report("LocalPlayerDataHolder", t); }
    }

    private static synchronized void initSens() {
        if (sensInit) return;
        sensInit = true;
        try {
            Class<?> igun = Class.forName("com.tacz.guns.api.item.IGun");
            Class<?> attType = Class.forName("com.tacz.guns.api.item.attachment.AttachmentType");
            mGetIGun = igun.getMethod("getIGunOrNull", ItemStack.class);
            // Enum.valueOf needs an Enum subtype, hence asSubclass on the reflected class.
            scopeType = Enum.valueOf(attType.asSubclass(Enum.class), "SCOPE");
            mGetAttId = igun.getMethod("getAttachmentId", ItemStack.class, attType);
            mGetBuiltIn = igun.getMethod("getBuiltInAttachmentId", ItemStack.class, attType);
            mGetAttTag = igun.getMethod("getAttachmentTag", ItemStack.class, attType);
            mIsEmptyId = Class.forName("com.tacz.guns.api.DefaultAssets")
                    .getMethod("isEmptyAttachmentId", ResourceLocation.class);
            Class<?> api = Class.forName("com.tacz.guns.api.TimelessAPI");
            mGetDisplay = api.getMethod("getGunDisplay", ItemStack.class);
            mGetAttIndex = api.getMethod("getClientAttachmentIndex", ResourceLocation.class);
            mIronZoom = Class.forName("com.tacz.guns.client.resource.GunDisplayInstance").getMethod("getIronZoom");
            mAttZoom = Class.forName("com.tacz.guns.client.resource.index.ClientAttachmentIndex").getMethod("getZoom");
            Class<?> math = Class.forName("com.tacz.guns.util.math.MathUtil");
            mMagToFov = math.getMethod("magnificationToFov", double.class, double.class);
            mZoomRatio = math.getMethod("zoomSensitivityRatio", double.class, double.class, double.class);
            Class<?> zc = Class.forName("com.tacz.guns.config.client.ZoomConfig");
            zoomBaseMulCfg = zc.getField("ZOOM_SENSITIVITY_BASE_MULTIPLIER").get(null);
            screenDistCfg = zc.getField("SCREEN_DISTANCE_COEFFICIENT").get(null);
            cfgGet = Class.forName("net.minecraftforge.common.ForgeConfigSpec$ConfigValue").getMethod("get");
            sensOk = true;
        } catch (Throwable t) { Tacz.report("sensitivity-reflection", t); }
    }

    /** 当前枪开镜时的灵敏度比例；无枪、反射不可用或结果异常时为 1。 */
    static double taczSensitivityRatio(LocalPlayer p, double baseFov) {
        initSens();
        if (!sensOk) return 1.0;
        try {
            ItemStack stack = p.m_21205_();
            Object igun = mGetIGun.invoke(null, stack);
            if (igun == null) return 1.0;
            // 已装瞄具优先，否则取内置瞄具
            ResourceLocation id = (ResourceLocation) mGetAttId.invoke(igun, stack, scopeType);
            // An installed scope wins; a null or empty id falls back to the gun's built-in scope.
            if (id == null || (Boolean) mIsEmptyId.invoke(null, id)) {
                id = (ResourceLocation) mGetBuiltIn.invoke(igun, stack, scopeType);
            }
            double zoom = 1.0;
            // When a scope id resolves but has no client index or no zoom levels, zoom stays 1.0;
            // the iron-sight branch runs only when no usable scope id remains.
            if (id != null && !(Boolean) mIsEmptyId.invoke(null, id)) {
                Optional<Object> idx = (Optional) mGetAttIndex.invoke(null, id);
                if (idx.isPresent()) {
                    float[] z = (float[]) mAttZoom.invoke(idx.get());
                    if (z != null && z.length > 0) {
                        // 可变倍率瞄具：按附件标签里的当前档位取倍率
                        CompoundTag tag = (CompoundTag) mGetAttTag.invoke(igun, stack, scopeType);
                        int n = tag != null && tag.m_128425_("ZoomNumber", 3) ? tag.m_128451_("ZoomNumber") : 0;
                        // The stored level wraps around the available levels, e.g. levels {2, 4,
                        // 8} with ZoomNumber 4 give index 4 % 3 = 1, so zoom 4; a missing tag or
                        // key uses level 0.
                        zoom = z[n % z.length];
                    }
                }
            } else { // 无瞄具：机瞄倍率
                Optional<Object> d = (Optional) mGetDisplay.invoke(null, stack);
                if (d.isPresent()) zoom = ((Number) mIronZoom.invoke(d.get())).doubleValue();
            }
            double baseMul = ((Number) cfgGet.invoke(zoomBaseMulCfg)).doubleValue();
            double coef = ((Number) cfgGet.invoke(screenDistCfg)).doubleValue();
            // TACZ's own math turns the magnification into a field of view against baseFov, then
            // turns that FOV and the screen distance coefficient into a ratio, which the
            // configured base multiplier scales.
            double curFov = ((Number) mMagToFov.invoke(null, zoom, baseFov)).doubleValue();
            double ratio = ((Number) mZoomRatio.invoke(null, curFov, baseFov, coef)).doubleValue();
            double r = ratio * baseMul;
            // NaN results and results at or below 0.0001 fall back to 1; e.g. a ratio of 0.5 with
            // a base multiplier of 0.8 returns 0.4.
            return r > 0.0001 && !Double.isNaN(r) ? r : 1.0;
        } catch (Throwable t) { Tacz.report("taczSensitivityRatio", t); return 1.0; }
    }

    /** TACZ 的开镜快捷键；不可用时为 null。 */
    static KeyMapping aimKey() {
        init();
        return aimKey;
    }

    /** TACZ 客户端的瞄准状态；反射不可用时为 false。 */
    static boolean isAim(LocalPlayer p) {
        init();
        if (opIsAim == null) return false;
        try { return (Boolean) opIsAim.invoke(p); }
        catch (Throwable t) { Tacz.report("isAim", t); return false; }
    }

    /** false=收，true=开。调用原生 aim 后立即把瞄准补间进度置为终值。 */
    static void aim(LocalPlayer p, boolean on) {
        init();
        if (opAim == null) return;
        // If the native call throws, the method returns before touching progress, so progress is
        // forced only after aim returned normally.
        try { opAim.invoke(p, on); } catch (Throwable t) { Tacz.report("aim", t); return; }
        // 只覆写渲染驱动的进度字段，跳过原生渐变，不碰瞄准状态本身。
        try {
            // All three members must be resolved; a null holder still lets the static
            // previous-progress value be written.
            if (opGetData == null || fProgress == null || fOldProgress == null) return;
            float v = on ? 1f : 0f;
            Object holder = opGetData.invoke(p);
            if (holder != null) fProgress.setFloat(holder, v); // clientAimingProgress 是实例字段
            fOldProgress.setFloat(null, v);                    // oldAimingProgress 是静态字段
        } catch (Throwable t) { Tacz.report("instantProgress", t); }
    }

    // ---- 射速冷却 ----
    private static boolean cooldownReloadInit;
    /**
     * Null means the cooldown lookup failed, and shootCooldownMs then returns 0.
     */
    private static Method mShootCd;

    // ---- 换弹守护：由 ReloadState 的阶段枚举自行判断是否算换弹 ----
    private static Method mFromLiving, mSynReload, mStateType, mIsReloading;

    private static synchronized void initCooldownReload() {
        if (cooldownReloadInit) return;
        // Same once-only pattern as init: a failure here is reported once and not retried.
        cooldownReloadInit = true;
        try { // 客户端枪械冷却(ms) + 同步换弹状态
            mShootCd = Class.forName("com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator")
                    .getMethod("getClientShootCoolDown");
            Class<?> op = Class.forName("com.tacz.guns.api.entity.IGunOperator");
            mFromLiving = op.getMethod("fromLivingEntity", LivingEntity.class);
            mSynReload = op.getMethod("getSynReloadState");
            Class<?> rs = Class.forName("com.tacz.guns.api.entity.ReloadState");
            mStateType = rs.getMethod("getStateType");
            mIsReloading = Class.forName("com.tacz.guns.api.entity.ReloadState$StateType").getMethod("isReloading");
        } catch (Throwable t) {
            // Earlier lookups in the block may already have succeeded, so both guard fields are
            // cleared and the getters treat the whole group as unavailable; a failed reload lookup
            // therefore also disables the cooldown.
            mShootCd = null; mSynReload = null;
            Tacz.report("cooldown/reload reflection", t);
        }
    }

    /** 客户端枪械冷却剩余(ms)，不小于 0。 */
    static long shootCooldownMs(LocalPlayer p) {
        initCooldownReload();
        if (mShootCd == null) return 0L;
        // Negative values are clamped, e.g. -50 becomes 0, so callers always get a non-negative
        // wait.
        try { return Math.max(0L, ((Number) mShootCd.invoke(p)).longValue()); }
        catch (Throwable t) { Tacz.report("shootCooldown", t); return 0L; }
    }

    /** 同步换弹状态是否处于换弹阶段。 */
    static boolean isReloading(LocalPlayer p) {
        initCooldownReload();
        if (mSynReload == null) return false;
        try {
            // fromLivingEntity is static, hence the null receiver; a null synced state or a null
            // stage type counts as not reloading.
            Object op = mFromLiving.invoke(null, p);
            Object state = mSynReload.invoke(op);
            if (state == null) return false;
            Object type = mStateType.invoke(state);
            return type != null && (Boolean) mIsReloading.invoke(type);
        } catch (Throwable t) { Tacz.report("isReloading", t); return false; }
    }
}
