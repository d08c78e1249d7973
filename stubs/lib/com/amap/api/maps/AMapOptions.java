package com.amap.api.maps;

/** Stand-in for AMap's AMapOptions (3dmap jar, see MapView). */
public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
