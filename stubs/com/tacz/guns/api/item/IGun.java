// Stand-in for the TACZ gun mod (not served here): a gun item. The gun id is the stack's NBT "GunId"; an
// attachment is the compound "Attachment<TYPE>" whose "tag" holds its "AttachmentId" (and ZoomNumber).
package com.tacz.guns.api.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {

    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    default ResourceLocation getGunId(ItemStack gun) {
        CompoundTag tag = gun.m_41783_();
        return tag == null || !tag.m_128425_("GunId", 8) ? null : new ResourceLocation(tag.m_128461_("GunId"));
    }

    /** The tag of the attachment of this type, or null when there is none. */
    default CompoundTag getAttachmentTag(ItemStack gun, AttachmentType type) {
        CompoundTag tag = gun.m_41783_();
        String key = "Attachment" + type.name();
        if (tag == null || !tag.m_128425_(key, 10) || !tag.m_128469_(key).m_128425_("tag", 10)) {
            return null;
        }
        return tag.m_128469_(key).m_128469_("tag");
    }

    default ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
        CompoundTag tag = getAttachmentTag(gun, type);
        return tag == null || !tag.m_128425_("AttachmentId", 8) ? DefaultAssets.EMPTY_ATTACHMENT_ID
                : new ResourceLocation(tag.m_128461_("AttachmentId"));
    }

    /** The guns of this stand-in have no built-in attachments. */
    default ResourceLocation getBuiltInAttachmentId(ItemStack gun, AttachmentType type) {
        return DefaultAssets.EMPTY_ATTACHMENT_ID;
    }
}
