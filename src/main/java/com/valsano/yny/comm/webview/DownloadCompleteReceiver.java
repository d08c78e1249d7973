/*
 * Broadcast receiver that runs when the system DownloadManager reports a finished download. It
 * looks up the file's URI and MIME type and asks another app to open the file. openDownload grants
 * read access on the URI and shows a long toast when no app can handle it.
 */
package com.valsano.yny.comm.webview;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 下载结果监听广播
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = "com.valsano.yny.comm.webview.DownloadCompleteReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) { // Download complete.
            // -1 is the fallback when the extra is missing.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String downloadMimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
            if (TextUtils.isEmpty(downloadMimeType)) {
                downloadMimeType = "*/*";
            }
            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
            openDownload(context, uri, downloadMimeType);
        }
    }
    public void openDownload(Context context, Uri uri, String mimeType) {
        // When the download produced no file, the URI is null and nothing is opened.
        if(uri!=null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            } catch (ActivityNotFoundException noFoundException) {
                ToastUtils.showLong("无法打开此文件");
            }
        }
    }
}
