package com.amap.api.maps.model;

/** Stand-in for AMap's MyLocationStyle (3dmap jar, see MapView): how the location layer behaves. */
public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public int myLocationType = 4;
    public long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
