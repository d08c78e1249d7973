package com.valsano.yny.client;

import com.valsano.yny.client.activity.AboutTravelActivity;
import com.valsano.yny.client.activity.HomeSearchActivity;
import com.valsano.yny.client.activity.TravelCalenderActivity;
import com.valsano.yny.client.dz.SuggestGuiderActivity;
import com.valsano.yny.comm.base.BaseFragment;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：搜索框进入首页搜索页，下面一行一个入口（约游、旅行日历、推荐导游）。
 */
public class HomeFragment extends BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreateView() {
        findViewById(R.id.home_search).setOnClickListener(v -> {
            Map<String, String> extras = new HashMap<>();
            extras.put("clickText", "");
            extras.put("search", "");
            IntentUtil.startActivity(getContext(), HomeSearchActivity.class, extras);
        });
        findViewById(R.id.home_about_travel).setOnClickListener(v -> IntentUtil.startActivity(getContext(), AboutTravelActivity.class));
        findViewById(R.id.home_travel_calender).setOnClickListener(v -> IntentUtil.startActivity(getContext(), TravelCalenderActivity.class));
        findViewById(R.id.home_suggest_guider).setOnClickListener(v -> IntentUtil.startActivity(getContext(), SuggestGuiderActivity.class));
    }
}
