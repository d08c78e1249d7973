/*
 * Shows a travel calendar screen with a fixed background image and a grid of calendar entries. It
 * requests the calendar data once, and only when the reply arrives does bindCalendar attach a
 * two-column grid and a TravelCalenderAdapter built from it.
 */
package com.valsano.yny.client.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.TravelCalenderInfo;
import com.valsano.yny.client.R;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;

import unnamed.TravelCalenderAdapter;

public class TravelCalenderActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_travel_calender;
    }

    @Override
    public void onCreateView() {
        setTitle("");
        ImageView bgImage = findViewById(R.id.iv_bg);
        RecyclerView travelCalenderList = findViewById(R.id.rv_travel_calender);

        Glide.with(TravelCalenderActivity.this).load(R.mipmap.icon_travel_calender_bg).into(bgImage);

        // Stops the grid from taking part in nested scrolling with its parent.
        travelCalenderList.setNestedScrollingEnabled(false);
        ApiManager.getInstance().getTravelCalender((travelCalenderInfo) -> {
            bindCalendar(travelCalenderList, travelCalenderInfo);
        });

    }

    /**
     * The layout manager and adapter are set only once data arrives, so the list stays empty until
     * then. The reply is cast to TravelCalenderInfo, and the adapter's third argument is null.
     */
    private void bindCalendar(RecyclerView travelCalenderList, AbsCommItem travelCalenderInfo) {
        travelCalenderList.setLayoutManager(new GridLayoutManager(TravelCalenderActivity.this, 2));
        TravelCalenderAdapter adapter = new TravelCalenderAdapter(TravelCalenderActivity.this,
                (TravelCalenderInfo) travelCalenderInfo, null);
        travelCalenderList.setAdapter(adapter);
    }
}
