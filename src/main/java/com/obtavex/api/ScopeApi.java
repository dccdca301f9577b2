package com.obtavex.api;

import com.obtavex.ScopeConfig;
import com.obtavex.ScopeGuns;

import java.util.Locale;

/**
 * Public API for addons.
 */
public final class ScopeApi {
    private ScopeApi() {}

    /**
     * Is this gun (registry id, "namespace:path", any case) on the scope list?
     */
    public static boolean isScopeGun(String gunId) {
        if (gunId == null) return false;
        // Normalized like Tacz.gunId, so case and surrounding spaces do not matter.
        return ScopeGuns.find(ScopeConfig.entries(), gunId.trim().toLowerCase(Locale.ROOT)) != null;
    }
}
