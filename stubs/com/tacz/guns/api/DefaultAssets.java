// Stand-in for the TACZ gun mod (not served here).
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public final class DefaultAssets {
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = new ResourceLocation("tacz", "empty");

    private DefaultAssets() {
    }

    public static boolean isEmptyAttachmentId(ResourceLocation id) {
        return EMPTY_ATTACHMENT_ID.equals(id);
    }
}
