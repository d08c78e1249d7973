/*
 * Shows a map with traffic enabled and, if the launching intent carries a "lat,lon" string under
 * op_type, centers on it at zoom 19 with a marker. Creation runs initMapView before
 * showPositionFromIntent, since the latter needs aMap, and the lifecycle overrides forward pause,
 * resume, save and destroy to mapView. Other helpers draw a fixed polyline, start a drive route
 * search, turn on the location layer and compute the app's signing fingerprint.
 */
package com.valsano.yny.lbsgaode.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.annotation.Nullable;

public class MapViewActivity extends BaseActivity {
    public MapView mapView;
    public AMap aMap;

    /**
     * Takes the package's first signing certificate, SHA-1 hashes its bytes and writes each byte
     * as two uppercase hex digits joined by colons. A byte 0x0A gives "A", which is padded to
     * "0A", and the trailing colon is cut, so the 20-byte digest yields 59 characters. Returns
     * null if the package or algorithm lookup fails.
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            byte[] signByte = sign.toByteArray();
            byte[] sp_sha1 = MessageDigest.getInstance("SHA1").digest(signByte);
            StringBuffer hexSHA1 = new StringBuffer();
            for (int i = 0; i < sp_sha1.length; i++) {
                String hexString = Integer.toHexString(0xFF & sp_sha1[i]).toUpperCase(Locale.US);
                if (hexString.length() == 1) {
                    hexSHA1.append('0');
                }
                hexSHA1.append(hexString).append(":");
            }
            String signatureSHA1 = hexSHA1.toString();
            return signatureSHA1.substring(0, signatureSHA1.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addMarker(LatLng position) {
        // Each call adds another draggable marker and opens its info window; none are removed.
        final MarkerOptions markerOptions = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon))
                .draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    public void drawPolyline() {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(new LatLng(39.999391,116.135972));
        points.add(new LatLng(39.898323,116.057694));
        points.add(new LatLng(39.900430,116.265061));
        points.add(new LatLng(39.955192,116.140092));

        aMap.addPolyline(new PolylineOptions().
                addAll(points).
                width(10).
                color(Color.argb(255, 1, 1, 1)));
    }

    public void initMapView(Bundle savedInstanceState) {
        mapView = findViewById(com.valsano.yny.lbsgaode.R.id.map_view);
        // onCreate runs before getMap; aMap is null until this runs, and the other helpers use it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);
    }

    public void showPositionFromIntent() {
        // Expects latitude, then longitude, separated by a comma, e.g. "30.5,114.3" gives
        // LatLng(30.5, 114.3). An absent or empty extra leaves the default camera, while text
        // without a comma, or with non-numbers, throws from the split indexing or from
        // parseDouble.
        final String positionLonLat = getIntent().getStringExtra("op_type");
        if (!TextUtils.isEmpty(positionLonLat)) {
            String[] latLonSplit = positionLonLat.split(",");
            LatLng initLatLng = new LatLng(Double.parseDouble(latLonSplit[0]), Double.parseDouble(latLonSplit[1]));
            // 地图视图调整到该位置, 19为放大比例
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(initLatLng, 19);
            aMap.moveCamera(cameraUpdate);
            addMarker(initLatLng);
        }
    }

    public void calculateDriveRoute(int routeType, int mode) {
        LatLonPoint fromPoint = new LatLonPoint(28.092519, 113.028964);
        LatLonPoint toPoint = new LatLonPoint(25.935216, 113.256986);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
        try {
            // If RouteSearch construction throws AMapException, it is rethrown unchecked.
            RouteSearch mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
                    final List<BusPath> paths = busRouteResult.getPaths();
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                    if (driveRouteResult == null) {
                        return;
                    }
                    final List<DrivePath> paths = driveRouteResult.getPaths();
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
                    final List<WalkPath> paths = walkRouteResult.getPaths();
                }

                @Override
                public void onRideRouteSearched(RideRouteResult r, int rCode) {
                    final List<RidePath> paths = r.getPaths();
                }
            });
            // Only a drive query is sent, with mode as the driving strategy and no waypoints or
            // avoid areas, so the drive callback is the one that answers it.
            final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    public void enableMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.lbsgaode.R.layout.activity_map_view;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        // initMapView comes first because showPositionFromIntent, reached through onCreateView(),
        // moves aMap.
        initMapView(savedInstanceState);
        onCreateView();
    }

    @Override
    public void onCreateView() {
        showPositionFromIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its state across recreation; onCreateView passes this bundle back to
        // mapView.onCreate through initMapView.
        mapView.onSaveInstanceState(outState);
    }
}
