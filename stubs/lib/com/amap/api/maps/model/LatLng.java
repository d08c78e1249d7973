package com.amap.api.maps.model;

/** Stand-in for AMap's LatLng (3dmap jar, see MapView): a position in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
