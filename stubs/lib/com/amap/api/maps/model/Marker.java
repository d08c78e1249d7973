package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

/** Stand-in for AMap's Marker (3dmap jar, see MapView): a point on the map, held by its AMap. */
public final class Marker {
    private final AMap map;
    private final List<Marker> layer;
    private LatLng position;
    private boolean infoWindowShown;
    private boolean fixingPoint;
    private Point pixels;
    private Animation animation;

    public Marker(AMap map, List<Marker> layer, MarkerOptions options) {
        this.map = map;
        this.layer = layer;
        this.position = options.position;
    }

    /** A marker fixed to a screen point stands where that point is in the map's current view. */
    public LatLng getPosition() {
        return fixingPoint && pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public void remove() {
        layer.remove(this);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setFixingPointEnable(boolean enable) {
        fixingPoint = enable;
    }

    /** Places the marker at a screen pixel of the map's current view. */
    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        position = map.getProjection().fromScreenLocation(pixels);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }
}
