package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's Projection (3dmap jar, see MapView): positions to screen pixels of the map
 * view and back, the camera's target at the view's centre, 256 * 2^zoom pixels for 360 degrees.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) * pixelsPerDegree()),
                (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) * pixelsPerDegree()));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / pixelsPerDegree(),
                camera.target.longitude + (point.x - width / 2.0) / pixelsPerDegree());
    }
}
