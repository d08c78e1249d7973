/*
 * Turns a WebView download request into a DownloadManager job that saves to a file created under
 * the public Downloads directory. The job's completion arrives as the system broadcast that
 * DownloadCompleteReceiver handles.
 */
package com.valsano.yny.comm.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.FileUtil;

import java.io.File;

public class WebViewDownloadTask  {
    private static final String TAG = "com.valsano.yny.comm.webview.WebViewDownloadTask";

    public void downloadBySystem(String url, String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
        // The network rules allow Wi-Fi only, no metered networks, and roaming.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // The name is guessed from the URL and the Content-Disposition header; no MIME type is
        // passed, so the guess rests on those two.
        String fileName = URLUtil.guessFileName(url, contentDisposition, null);
        File file = FileUtil.createFile(fileName, Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.fromFile(file);
        request.setDestinationUri(uri);
        // Gets DownloadManager from the application context held by ContextUtil rather than from
        // an activity.
        DownloadManager downloadManager = (DownloadManager) ContextUtil.getIns().getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
    }
}
