/*
 * Builder of a marker's settings; unlike AMap, the icon and draggable flag are only stored, as
 * markers here are plain dots.
 */
package com.amap.api.maps.model;

/** Stand-in for AMap's MarkerOptions (3dmap jar, see MapView). */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
