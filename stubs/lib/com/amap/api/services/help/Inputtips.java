package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Inputtips (com.amap.api:search asks AMap's servers; the jar's InputtipsQuery
 * and Tip are used). Tips are the places of the stand-in's table (PlaceTable) whose name or
 * address holds the keyword, those in the query's city first. Results arrive on the main thread,
 * as the SDK's do.
 */
public final class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (place.name.contains(query.getKeyword()) || place.address.contains(query.getKeyword())) {
                Tip tip = new Tip();
                tip.setName(place.name);
                tip.setAddress(place.address);
                tip.setDistrict(place.city);
                tip.setPostion(place.point());
                (place.city.equals(query.getCity()) ? inCity : elsewhere).add(tip);
            }
        }
        inCity.addAll(elsewhere);
        handler.post(() -> listener.onGetInputtips(inCity, AMapException.CODE_AMAP_SUCCESS));
    }
}
