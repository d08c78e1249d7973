package com.amap.api.maps.model;

/** Stand-in for AMap's CameraPosition (3dmap jar, see MapView): the map's centre and zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
