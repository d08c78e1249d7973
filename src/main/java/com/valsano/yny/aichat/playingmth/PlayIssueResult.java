/*
 * Opens a web page in the in-app browser activity and passes the route's JSON to the page. start
 * puts the URL, the query and the params' JSON string into the intent extras. onCreateView runs
 * the base setup first, then hands that string to myJavascriptInterface.
 */
package com.valsano.yny.aichat.playingmth;

import android.content.Context;

import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.webview.CommWebActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonObject;

/**
 * 线路发布结果页：应用内浏览器打开 url + query，页面通过 Android.getData() 取线路参数（id、标题、图片、城市、价格、支付状态）。
 */
public class PlayIssueResult extends CommWebActivity {
    public static final String PLAY_PARAMS = "PLAY_PARAMS";

    public static void start(Context context, String url, String query, JsonObject params) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(WEB_URL, url);
        extras.put(WEB_PARAM, query);
        // params must not be null, because toJSONString is called on it.
        extras.put(PLAY_PARAMS, params.toJSONString());
        IntentUtil.startActivity(context, PlayIssueResult.class, extras);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // A missing extra passes null to setData.
        myJavascriptInterface.setData(getIntent().getStringExtra(PLAY_PARAMS));
    }
}
