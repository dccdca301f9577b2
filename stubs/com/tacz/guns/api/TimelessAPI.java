// Stand-in for the TACZ gun mod (not served here): the loaded gun and attachment data, filled by whoever
// loads the gun packs (here the start or a test).
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    public static final Map<ResourceLocation, GunDisplayInstance> GUN_DISPLAYS = new HashMap<>();
    public static final Map<ResourceLocation, ClientAttachmentIndex> ATTACHMENTS = new HashMap<>();

    private TimelessAPI() {
    }

    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun == null ? Optional.empty() : Optional.ofNullable(GUN_DISPLAYS.get(gun.getGunId(stack)));
    }

    public static Optional<ClientAttachmentIndex> getClientAttachmentIndex(ResourceLocation attachmentId) {
        return Optional.ofNullable(ATTACHMENTS.get(attachmentId));
    }
}
