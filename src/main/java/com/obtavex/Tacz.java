/*
 * Resolves TACZ types, methods and fields by reflection on first use, then uses them to recognise
 * gun stacks, read their gun id, set a living entity's server aiming state, and read or write the
 * scope attachment's ZoomNumber in item NBT. isGun and serverAim call init() lazily, and a failed
 * lookup leaves its handle null, so later calls return false or null, or do nothing. Each failure
 * key is logged once through report.
 */
package com.obtavex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * TACZ access: every reflection lookup runs once, a miss is reported once and simply denies the
 * system (no gun match), no fallbacks.
 */
public final class Tacz {
    private Tacz() {}

    /**
     * Keys already logged; a concurrent set whose add returns false on repeats, so each key logs
     * at most once even across threads.
     */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    private static boolean initDone;
    private static Class<?> gunIface;
    private static Method opAim, opGetData;
    private static Field fAimingProgress, fIsAiming;

    private static synchronized void init() {
        if (initDone) return;
        // The flag is set before any lookup, so a lookup that throws is never retried;
        // synchronized keeps the lookups to one pass.
        initDone = true;
        try {
            gunIface = Class.forName("com.tacz.guns.api.item.IGun");
        } catch (Throwable e) {
            report("IGun", e);
        }
        // If any step in this block fails, the handles after it stay null.
        try {
            Class<?> operator = Class.forName("com.tacz.guns.api.entity.IGunOperator");
            opAim = operator.getMethod("aim", boolean.class);
            opGetData = operator.getMethod("getDataHolder");
            Class<?> holder = Class.forName("com.tacz.guns.entity.shooter.ShooterDataHolder");
            fAimingProgress = holder.getField("aimingProgress");
            fIsAiming = holder.getField("isAiming");
        } catch (Throwable e) {
            report("IGunOperator/ShooterDataHolder", e);
        }
    }

    /** a functional TACZ gun */
    public static boolean isGun(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        init();
        return gunIface != null && gunIface.isInstance(stack.m_41720_());
    }

    /** lowercase "namespace:path" or null */
    public static String gunId(ItemStack stack) {
        if (!isGun(stack)) return null;
        CompoundTag tag = stack.m_41783_();
        // GunId must be a string tag (NBT type 8); a missing or blank id gives null.
        if (tag == null || !tag.m_128425_("GunId", 8)) return null;
        // Trims and lowercases, e.g. " Ns:Gun " becomes "ns:gun", to match the lowercase list
        // lookups.
        String id = tag.m_128461_("GunId").trim().toLowerCase(Locale.ROOT);
        return id.isEmpty() ? null : id;
    }

    /**
     * SERVER side: sets the entity's aiming state through TACZ's gun operator and its data holder.
     */
    public static void serverAim(LivingEntity entity, boolean aim) {
        init();
        if (opAim == null) return;
        try {
            opAim.invoke(entity, aim);
            Object holder = opGetData.invoke(entity);
            if (holder != null) {
                fIsAiming.setBoolean(holder, aim);
                // Progress jumps straight to 1 when aiming and 0 when not.
                fAimingProgress.setFloat(holder, aim ? 1f : 0f);
            }
        } catch (Throwable e) {
            report("serverAim", e);
        }
    }

    /** attachment NBT "AttachmentSCOPE"."tag"."ZoomNumber" writer (server side) */
    public static void setZoomIndex(ItemStack gun, int index) {
        CompoundTag tag = gun.m_41783_();
        // Does nothing unless both AttachmentSCOPE and its inner "tag" are compounds; a negative
        // index is written as 0, e.g. -1 stores 0.
        if (tag == null || !tag.m_128425_("AttachmentSCOPE", 10)) return;
        CompoundTag attachment = tag.m_128469_("AttachmentSCOPE");
        if (!attachment.m_128425_("tag", 10)) return;
        attachment.m_128469_("tag").m_128405_("ZoomNumber", Math.max(0, index));
    }

    /** -1 = no scope attachment, else the ZoomNumber (missing value = 0) */
    public static int getZoomIndex(ItemStack gun) {
        CompoundTag tag = gun.m_41783_();
        if (tag == null || !tag.m_128425_("AttachmentSCOPE", 10)) return -1;
        CompoundTag attachment = tag.m_128469_("AttachmentSCOPE");
        if (!attachment.m_128425_("tag", 10)) return -1;
        CompoundTag inner = attachment.m_128469_("tag");
        // A scope without an int ZoomNumber (type 3) reads as 0, unlike -1 for no scope at all.
        return inner.m_128425_("ZoomNumber", 3) ? inner.m_128451_("ZoomNumber") : 0;
    }

    public static void report(String key, Throwable e) {
        if (REPORTED.add(key)) {
            ObtaVexMod.LOGGER.error("[obtavex] TACZ access failed ({}): {}", key, e.toString());
        }
    }
}
