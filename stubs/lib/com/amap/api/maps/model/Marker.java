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
    private Point fixedOffset;
    private Animation animation;

    public Marker(AMap map, List<Marker> layer, MarkerOptions options) {
        this.map = map;
        this.layer = layer;
        this.position = options.position;
    }

    /** A marker fixed to a screen point stands where that point is in the map's current view. */
    public LatLng getPosition() {
        if (!fixingPoint || fixedOffset == null) {
            return position;
        }
        Point centre = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        return map.getProjection().fromScreenLocation(new Point(centre.x + fixedOffset.x, centre.y + fixedOffset.y));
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

    /**
     * Places the marker at a screen pixel of the map's current view. The point is kept from the view's
     * centre, so one given before the view has its size stays where it was meant.
     */
    public void setPositionByPixels(int x, int y) {
        Point centre = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        fixedOffset = new Point(x - centre.x, y - centre.y);
        position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }
}
