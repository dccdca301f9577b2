// Stand-in for the TACZ gun mod (not served here): a gun's display data.
package com.tacz.guns.client.resource;

public class GunDisplayInstance {
    private final float ironZoom;

    public GunDisplayInstance(float ironZoom) {
        this.ironZoom = ironZoom;
    }

    public float getIronZoom() {
        return ironZoom;
    }
}
