/*
 * Sets up a WebView with fixed settings and installs two clients. MyWebViewClient passes load
 * start, finish and error events to an optional IWebLoadListener and blanks the page on some
 * main-frame failures. MyWebChromeClient answers page file-chooser requests by opening the system
 * image picker from its host Fragment or Activity with FILE_CHOOSER_RESULT_CODE, and keeps the
 * page's callback until a result arrives. The host must pass its onActivityResult to the client,
 * reached through getChromeClient, so the callback gets the chosen URIs. Page requests for camera
 * or microphone go through a confirmation dialog.
 */
package com.valsano.yny.comm.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * webview工具
 */
public class WebViewUtil {

    //打开图片(系统相册)
    public final static int FILE_CHOOSER_RESULT_CODE = 10000;

    private static String mErrorUrl = "";

    /**
     * The cast succeeds only when the installed client is a MyWebChromeClient, as setSettings
     * installs. Any other client type throws ClassCastException.
     */
    public static MyWebChromeClient getChromeClient(WebView mWebView) {
        return (MyWebChromeClient) mWebView.getWebChromeClient();
    }


    /**
     * host is passed to MyWebChromeClient and should be a Fragment or Activity, since only those
     * can launch the picker or supply the dialog context.
     */
    public static <T> void setSettings(T host, WebView mWebView, IWebLoadListener... webLoadListener) {
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // web存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //缩放设置
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        //是否允许访问文件
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setBuiltInZoomControls(true);

        //是否应该累积设备的屏幕配置
        settings.setUseWideViewPort(false);
        //本应用相关 默认不允许缩放
        settings.setLoadWithOverviewMode(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        IWebLoadListener listener = null;
        // A listener is used only when exactly one is passed. None, or two or more, leaves the
        // client without a listener.
        if (webLoadListener != null && webLoadListener.length == 1) {
            listener = webLoadListener[0];
        }

        mWebView.setWebViewClient(new MyWebViewClient(listener));
        mWebView.setWebChromeClient(new MyWebChromeClient(host));
    }

    /**
     * The callbacks are empty defaults, so subclasses override only the events they need.
     */
    public static class IWebLoadListener {

        /**
         * 监控页面加载完成
         * @param view
         * @param url
         */
        public void onFinished(WebView view, String url) { }

        /**
         * 监控页面加载异常
         * @param view
         * @param msg
         */
        public void onError(WebView view, CharSequence msg) { }

        /**
         * 监控页面加载开始
         * @param view
         * @param msg
         */
        public void onStarted(WebView view, String msg) { }

    }

    public static class MyWebChromeClient<T> extends WebChromeClient {

        /**
         * Pending callback from the openFileChooser variants, which deliver a single Uri.
         */
        private ValueCallback<Uri> uploadMessage;
        /**
         * Pending callback from onShowFileChooser, which delivers a Uri array. onActivityResult
         * checks it first.
         */
        private ValueCallback<Uri[]> uploadMessageAboveL;

        private T activity;

        public MyWebChromeClient(T activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 上传文件
         * @param filePathCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity(activity);
            // Returning true tells WebView that this client will call filePathCallback later,
            // which happens only when the host forwards the picker result.
            return true;
        }

        /**
         * file path callback
         * @param uploadMsg
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooserActivity(activity);
        }

        /**
         * 文件回调
         */
        public void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
            uploadMessage = uploadMsg;
            openImageChooserActivity(activity);
        }

        /**
         * 文件回调
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                    String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity(activity);
        }

        /**
         * onPermissionRequest
         * @param request
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The page gets the camera or microphone only once the user confirms.
            DialogUtil.showDialog(activity instanceof Fragment ? ((Fragment) activity).requireContext() : (Context) activity,
                    new DialogUtil.Config().setTitle("权限申请").setRemark(request.getOrigin().getHost() + " 请求使用摄像头或麦克风"),
                    (dialog, value) -> request.grant(request.getResources()));
        }

        private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
            // When the request code is not FILE_CHOOSER_RESULT_CODE or nothing is pending, nothing
            // is delivered.
            if (requestCode != FILE_CHOOSER_RESULT_CODE ||
                    this.uploadMessageAboveL == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent has both a clip list and a data string, the single data URI
                // replaces the clip list: three clipped images plus a data string give one URI.
                if (dataString != null) {
                    results = new Uri[] {Uri.parse(dataString)};
                }
            }
            // A cancelled or empty pick delivers null, which WebView treats as a cancelled
            // selection. The callback is then cleared, so each pending request is answered once.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }


        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // Without a pending callback the result is ignored, so results from unrelated
                // pickers that share the request code do no harm.
                if (null == uploadMessage && null == uploadMessageAboveL) {
                    return;
                }
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data
                        .getData();
                // The array callback wins when both are pending. In that case the single-Uri
                // result computed above is not used.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }

        // 打开相册
        private void openImageChooserActivity(T host) {
            Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
            picture.addCategory(Intent.CATEGORY_OPENABLE);
            picture.setType("image/*");
            // For a host that is neither a Fragment nor an Activity, no picker opens and the
            // pending callback stays unanswered.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(Intent.createChooser(picture, "图片选择"),
                        FILE_CHOOSER_RESULT_CODE);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(Intent.createChooser(picture, "图片选择"),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }

    }

    public static class MyWebViewClient extends WebViewClient {

        private IWebLoadListener webLoadListener;

        public MyWebViewClient(IWebLoadListener webLoadListener) {
            this.webLoadListener = webLoadListener;
        }

        /**
         * 页面完成加载之后调用的方法
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webLoadListener != null) {
                webLoadListener.onFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webLoadListener != null) {
                webLoadListener.onStarted(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            // Only main-frame failures from DNS lookup, connection, timeout or unsupported scheme
            // replace the page with about:blank. Failed sub-resources leave the page as it is.
            if (request.isForMainFrame() && (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                    errorCode == WebViewClient.ERROR_CONNECT ||
                    errorCode == WebViewClient.ERROR_TIMEOUT ||
                    errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME)) {
                view.loadUrl("about:blank");
            }

            if (webLoadListener != null) {
                // The listener is told of every error, sub-resource errors included, and gets the
                // WebView's description text.
                webLoadListener.onError(view, error.getDescription());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // A main-frame 404 or 500 blanks the page. The listener gets the status code as text,
            // for example "404", for any HTTP error.
            if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                view.loadUrl("about:blank");
            }
            if (webLoadListener != null) {
                webLoadListener.onError(view, statusCode + "");
            }
        }

    }
}
