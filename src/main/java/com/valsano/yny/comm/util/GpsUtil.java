/*
 * Asks for fine and coarse location permission, then listens for location on every enabled
 * provider. A single lazily created instance holds the LocationManager, which is looked up on the
 * first grant. It also holds one shared listener: the permission callback registers it, and it
 * unregisters itself on its first fix.
 */
package com.valsano.yny.comm.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.permission.PermissionHelper;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

/**
 * <p>功能描述：Gps定位相关</p>
 */
public class GpsUtil {

    private static GpsUtil ins = null;
    private GpsUtil() {
    }

    public static GpsUtil getIns() {
        if (ins == null) {
            ins = new GpsUtil();
        }
        return ins;
    }

    private LocationManager mLocationManager;

    private void init() {
        mLocationManager = (LocationManager) ContextUtil.getIns().getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The same listener object is shared by every provider registration, so one removeUpdates call
     * cancels them all.
     */
    private final LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(@NonNull String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(@NonNull String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // The first fix is shown only as a toast with longitude and latitude; it is not
            // stored, and the updates stop there.
            ToastUtils.showLong("经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude());
            // Passing the listener drops its registrations on every provider, so later fixes from
            // slower providers are not shown.
            mLocationManager.removeUpdates(this);
        }
    };

    public void getLocation(Context context) {
        PermissionHelper.request(context, "", new PermissionUtils.SimpleCallback() {
            @Override
            @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
            public void onGranted() {
                // The manager is created on the first grant, so it exists before the listener can
                // fire.
                if (mLocationManager == null) {
                    init();
                }
                List<String> providers = mLocationManager.getProviders(true);
                for (String provider : providers) {
                    // Each enabled provider is registered with a minimum interval of 5000 ms and a
                    // minimum movement of 10 m between updates.
                    mLocationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
                }
            }

            // On denial the listener is never registered and nothing is shown.
            @Override
            public void onDenied() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

}
