/*
 * Base activity for a WebView page. onCreateView registers a download-complete receiver, reads the
 * URL and an optional suffix from the intent, and ties load callbacks to the loading indicator. It
 * then exposes a JavaScript bridge named Android, hands page downloads to the system
 * DownloadManager and loads the page. Subclasses implement onWebCallback, which the page reaches
 * through sendData, and can pass data back by setting it on the bridge for the page to read with
 * getData. onDestroy unregisters the receiver and tears down the WebView.
 */
package com.valsano.yny.comm.webview;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonHelper;

public abstract class BaseWebActivity extends BaseActivity {
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_PARAM = "WEB_PARAM";
    protected WebView my_web_view;
    protected MyJavascriptInterface myJavascriptInterface;//接口对象
    protected DownloadCompleteReceiver downloadCompleteReceiver;
    /**
     * Counts load errors reported by onError; it is read and reset from outside through the static
     * accessors.
     */
    private int reLoadCnt = 0;
    @Override
    public int getLayout() {
        return R.layout.activity_comm_webview;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreateView() {
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        // Uses the registerReceiver overload that takes an export flag on newer releases; older
        // ones use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(this.downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        setTitle("");
        String url = getIntent().getStringExtra(WEB_URL);
        String param = getIntent().getStringExtra(WEB_PARAM);
        my_web_view = findViewById(R.id.my_web_view);
        WebViewUtil.setSettings(this, my_web_view, new WebViewUtil.IWebLoadListener() {
            @Override
            public void onError(WebView webView, CharSequence errorMsg) {
                // Every error raises the counter, but only a 404 or 500 message replaces the page
                // with the bundled err.html.
                reLoadCnt++;
                if (errorMsg.equals("404") || errorMsg.equals("500")) {
                    my_web_view.loadUrl("file:///android_asset/err.html");
                }
            }

            @Override
            public void onFinished(WebView webView, String url) {
                // The loading indicator stays up for half a second after the page finishes.
                my_web_view.postDelayed(()->{hidLoading();},500);
            }

            @Override
            public void onStarted(WebView webView, String url) {
                showLoading(0);
            }
        });
        myJavascriptInterface = new MyJavascriptInterface();
        my_web_view.addJavascriptInterface(myJavascriptInterface, "Android");
        WebViewDownloadTask webViewDownloadTask = new WebViewDownloadTask();
        my_web_view.setDownloadListener((_url, userAgent, contentDisposition, mimetype, contentLength) -> {
            webViewDownloadTask.downloadBySystem(_url, contentDisposition, mimetype);
        });
        // The param is appended as is, so it must carry its own separator; a URL ending in
        // page.html with param ?id=5 loads page.html?id=5.
        my_web_view.loadUrl(param == null ? url : url + param);
    }
    /**
     * Methods marked JavascriptInterface can be called from page scripts, for example
     * Android.back(). setData is not exposed and is meant for native code.
     */
    public class MyJavascriptInterface {
        private Object data;

        @JavascriptInterface
        public void back() {
            finish();
        }
        @JavascriptInterface
        public void openPage(String path, String param) {// activity过去的跳转
            Map<String, Object> params = new HashMap<>();
            params.put("bean", param);
            IntentUtil.startActivity(BaseWebActivity.this, path, params);
        }
        @JavascriptInterface
        public String getData() {
            // A String is returned unchanged, any other object as JSON through JsonHelper, and
            // null when nothing was set.
            if (data != null) {
                if (data instanceof String) {
                    return (String) data;
                }

                return JsonHelper.toJson(data);
            }
            return null;
        }
        @JavascriptInterface
        public void sendData(String id) {
            onWebCallback(id);
        }
        public void setData(Object data) {
            this.data = data;
        }
    }

    public abstract void onWebCallback(String id);
    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and leaves the activity only when there is no
        // history left.
        if(my_web_view.canGoBack()) {
            my_web_view.goBack();
        }else{
            super.onBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadCompleteReceiver!=null){
            unregisterReceiver(downloadCompleteReceiver);
        }
        // Stops and destroys the WebView after the receiver is unregistered; the view cannot be
        // used afterwards.
        my_web_view.stopLoading();
        my_web_view.destroy();
    }
    public static int getReLoadCnt(BaseWebActivity webActivity){
        return webActivity.reLoadCnt;
    }
    public static void setReLoadCnt(BaseWebActivity webActivity,int reLoadCnt){
        webActivity.reLoadCnt = reLoadCnt;
    }
}
