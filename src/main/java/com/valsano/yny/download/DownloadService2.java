/*
 * Service started only by intent. It reads the "url" and "op_type" extras and passes the URL to
 * whichever downloader OpDownloaderFactory builds for that type, giving itself as the Context.
 */
package com.valsano.yny.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.OpDownloaderFactory;

public class DownloadService2 extends Service {

    /**
     * Fully qualified name as a string, so callers can address this service by name without a
     * class reference.
     */
    public static final String CLASS_NAME = "com.valsano.yny.download.DownloadService2";

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from a system restart and carries no URL, so nothing is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String url = intent.getStringExtra("url");
        String opType = intent.getStringExtra("op_type");
        new StringBuilder().append("开启更新服务").append(url);
        OpDownloaderFactory.create(opType, this).start(url);
        return super.onStartCommand(intent, flags, startId);
    }
}
