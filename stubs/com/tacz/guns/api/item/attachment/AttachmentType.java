// Stand-in for the TACZ gun mod (not served here).
package com.tacz.guns.api.item.attachment;

public enum AttachmentType {
    SCOPE
}
