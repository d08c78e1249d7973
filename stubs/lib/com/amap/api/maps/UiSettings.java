package com.amap.api.maps;

/** Stand-in for AMap's UiSettings (3dmap jar, see MapView): the map's own controls, which the stand-in does not draw. */
public final class UiSettings {
    public boolean zoomControlsEnabled = true;
    public boolean myLocationButtonEnabled;
    public boolean scaleControlsEnabled;
    public int logoPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
