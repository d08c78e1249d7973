package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's GeocodeSearch (com.amap.api:search asks AMap's servers; the jar's query and
 * result classes are used). It answers from the stand-in's table of places (PlaceTable): a
 * position gets the address and city of the nearest place and the places within the query's
 * radius as POIs, nearest first; a name gets the places whose name or address holds it, in the
 * query's city when one is given. Results arrive on the main thread, as the SDK's do.
 */
public final class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        List<PlaceTable.Place> places = PlaceTable.byDistance(point.getLatitude(), point.getLongitude());
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(places.get(0).address);
        address.setCity(places.get(0).city);
        List<PoiItem> pois = new ArrayList<>();
        for (PlaceTable.Place place : places) {
            if (PlaceTable.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude) <= query.getRadius()) {
                pois.add(new PoiItem(place.name, place.point(), place.name, place.address));
            }
        }
        address.setPois(pois);
        RegeocodeResult result = new RegeocodeResult(query, address);
        handler.post(() -> listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            boolean inCity = query.getCity() == null || query.getCity().isEmpty() || place.city.equals(query.getCity());
            if (inCity && (place.name.contains(query.getLocationName()) || place.address.contains(query.getLocationName()))) {
                GeocodeAddress address = new GeocodeAddress();
                address.setFormatAddress(place.address);
                address.setCity(place.city);
                address.setLatLonPoint(place.point());
                list.add(address);
            }
        }
        GeocodeResult result = new GeocodeResult(query, list);
        handler.post(() -> listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
