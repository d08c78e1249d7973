/*
 * Wraps a map view inflated from a layout and forwards the hosting screen's lifecycle to it, with
 * helpers to center the camera and drop markers. The constructor inflates the layout at once, but
 * the map object exists only after initMap. So initMap must run, with the host's saved state,
 * before addMarker or either moveToLocation method. The pause, resume, save and destroy helpers
 * skip the call while mapView is null.
 */
package com.valsano.yny.lbsgaode.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valsano.yny.comm.R;

import androidx.annotation.Nullable;

public class GaodeMapView extends FrameLayout {
    public MapView mapView;
    /**
     * Null until initMap runs; the marker and camera methods dereference it.
     */
    public AMap aMap;

    public GaodeMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void addMarker(LatLng position) {
        // Each call adds a new draggable marker and opens its info window, and earlier markers are
        // not removed, so repeated moves leave one marker per call.
        final MarkerOptions markerOptions = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon))
                .draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    public final void initView() {
        inflate(getContext(), com.valsano.yny.lbsgaode.R.layout.gaode_map_view, this);
        // The inflated layout's first child is cast to MapView, so that layout must keep the map
        // as child 0.
        mapView = (MapView) this.getChildAt(0);

    }

    public void initMap(Bundle savedInstanceState) {
        // onCreate runs before getMap so the map is created with the restored state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);
    }

    public void pause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void resume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void saveState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void moveToLocation(double latitude, double longitude) {
        LatLng initLatLng = new LatLng(latitude, longitude);
        // 地图视图调整到该位置, 19为放大比例
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(initLatLng, 19);
        aMap.moveCamera(cameraUpdate);
        addMarker(initLatLng);
    }

    public void moveToLocationWithZoom(double latitude, double longitude, int zoom) {
        LatLng initLatLng = new LatLng(latitude, longitude);
        // 地图视图调整到该位置, 使用指定的放大比例
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(initLatLng, zoom);
        aMap.moveCamera(cameraUpdate);
        addMarker(initLatLng);
    }
}
