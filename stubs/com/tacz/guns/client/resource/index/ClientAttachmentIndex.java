// Stand-in for the TACZ gun mod (not served here): an attachment's client data, its zoom steps.
package com.tacz.guns.client.resource.index;

public class ClientAttachmentIndex {
    private final float[] zoom;

    public ClientAttachmentIndex(float[] zoom) {
        this.zoom = zoom;
    }

    public float[] getZoom() {
        return zoom;
    }
}
