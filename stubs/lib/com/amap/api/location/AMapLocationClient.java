package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

/**
 * Stand-in for AMap's location client (com.amap.api:location's AMapLocationClient locates through
 * the vendor's servers and the device, which are not here; the jar's other classes are used). It
 * reports the position that the run's setting amap.location ("latitude,longitude") gives, with
 * the city and address of the nearest place of the stand-in's table; without the setting it
 * reports ERROR_CODE_FAILURE_LOCATION. Only the members the app calls.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The fix arrives on the main thread, as the SDK's does. */
    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(getLastKnownLocation());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String[] latLon = System.getProperty("amap.location", "").split(",");
        if (latLon.length != 2) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return location;
        }
        location.setLatitude(Double.parseDouble(latLon[0].trim()));
        location.setLongitude(Double.parseDouble(latLon[1].trim()));
        PlaceTable.Place nearest = PlaceTable.byDistance(location.getLatitude(), location.getLongitude()).get(0);
        location.setCity(nearest.city);
        location.setAddress(nearest.address);
        return location;
    }
}
