/*
 * Downloads a file into a folder through HttpRequest and relays progress, success and errors to
 * the caller on the main thread. Any existing file of the same name is deleted first. Success
 * reports the target File rather than anything from the listener.
 */
package com.valsano.yny.download;

import android.os.Handler;
import android.os.Looper;

import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.download.DownloadListener;

import java.io.File;

/**
 * Downloads one file through HttpRequest.download into a folder and reports on the main thread.
 */
public class ApkDownloader {

    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(File apkFile);

        void onError(Throwable e);
    }

    /**
     * Posts every listener event to the main looper before the caller's callback runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void download(File dir, String fileName, String url, DownloadCallback callback) {
        dir.mkdirs();
        File apkFile = new File(dir, fileName);
        // Removes a leftover file so an older copy is not kept under the same name.
        apkFile.delete();
        HttpRequest.getIns().download(url, dir, fileName, new DownloadListener() {
            @Override
            public void loadfail(String info) {
                handler.post(() -> callback.onError(new Exception(info)));
            }

            @Override
            public void complete(String md5val) {
                handler.post(() -> callback.onSuccess(apkFile));
            }

            @Override
            public void fail(int code, String info) {
                handler.post(() -> callback.onError(new Exception(info)));
            }

            @Override
            public void loading(int rate) {
                handler.post(() -> callback.onProgress(rate));
            }

            @Override
            public void start(long fileLength) {
            }
        }, 0);
    }
}
