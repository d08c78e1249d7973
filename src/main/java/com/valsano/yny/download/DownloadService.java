/*
 * Downloads an update APK from the URL given in the start intent, reports progress both as
 * VersionUpdateEvent posts on the default EventBus and through a foreground notification, then
 * hands the file to the system installer through a FileProvider URI. onStartCommand takes the
 * "url" extra and passes it to startDownload. startDownload keeps one NotificationCompat.Builder
 * that every download callback updates and re-posts under NOTIFICATION_ID. After a download
 * succeeds or fails, the service leaves the foreground, keeps its notification and stops itself.
 * The static downloading flag is set once onStartCommand has handled a non-null intent and is
 * cleared on a successful download.
 */
package com.valsano.yny.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.progress.LoadProcessView;
import com.valsano.yny.comm.util.NotificationUtil;
import com.valsano.yny.download.version.VersionUpdateEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用版本更新
 */
public class DownloadService extends Service {
    public static final String SERVICE_TAG = "UpdateVersionService";
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Upper bound of the notification progress bar; the download callbacks report whole
     * percentages on this 0–100 scale.
     */
    public static final int MAX_PROGRESS = 100;
    /**
     * Overlay objects used only by updateProgress, which null-checks progressView and
     * windowManager before touching them.
     */
    public WindowManager windowManager;
    public View overlayView;
    public LoadProcessView progressView;
    /**
     * Static, so other classes can read the state without binding; it stays set across service
     * instances within the same process.
     */
    public static boolean downloading = false;

    /**
     * Binding is refused by throwing, so the service can only be used through startService-style
     * intents.
     */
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

        // The system delivers a null intent when it restarts a sticky service; with no URL there
        // is nothing to download, so the default start mode is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String url = intent.getStringExtra("url");
        intent.getIntExtra("layoutId", 0);
        new StringBuilder().append("开启更新服务").append(url);
        startDownload(url);
        DownloadService.downloading = true;
        return super.onStartCommand(intent, flags, startId);
    }


    public void startDownload(String url) {
        if (TextUtils.isEmpty(url))
            return;

        // The same builder object is captured by the callbacks below, so each update changes one
        // notification rather than creating new ones.
        NotificationCompat.Builder builder = com.valsano.yny.comm.util.NotificationUtil.getNotificationBuilder(this, null);
        // Promotes the service to the foreground before any transfer begins, so the ongoing
        // notification is shown for the whole download.
        startForeground(NOTIFICATION_ID, builder.build());
        // This only changes the builder; the bar is shown when the next build is posted from a
        // callback.
        builder.setProgress(MAX_PROGRESS, 0, false);

        // App-specific external Downloads folder, which needs no storage permission; the framework
        // returns null when shared storage is unavailable.
        File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String fileName = getFileName(url);
        ApkDownloader downloader = new ApkDownloader();

        downloader.download(downloadDir, fileName, url, new ApkDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                EventBus.getDefault().post(new VersionUpdateEvent(progress));

                // Re-posting with the same NOTIFICATION_ID replaces the visible notification; for
                // example, progress 42 shows the bar at 42 of 100 with text "下载42%".
                builder.setProgress(MAX_PROGRESS, progress, false);
                builder.setContentText("下载" + progress + "%");
                startForeground(NOTIFICATION_ID, builder.build());
            }

            @Override
            public void onSuccess(File apkFile) {
                // Completion is posted explicitly as 100 so listeners see the end state even if
                // the last progress report was lower.
                EventBus.getDefault().post(new VersionUpdateEvent(100));
                new StringBuilder().append("下载文件路径").append(apkFile.getAbsolutePath());
                builder.setProgress(MAX_PROGRESS, 100, false);
                builder.setContentText("应用升级包下载完成");
                builder.setAutoCancel(true);

                // The finished notification is posted before the installer launches.
                // stopForeground(false) then keeps it on screen, and auto-cancel lets the user
                // dismiss it by tapping.
                startForeground(NOTIFICATION_ID, builder.build());
                installApk(apkFile);
                DownloadService.downloading = false;
                stopForeground(false);
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                new StringBuilder().append("下载失败：").append(e.getMessage());
                // Only the text changes, so the bar keeps the last reported progress.
                builder.setContentText("下载失败！");
                startForeground(NOTIFICATION_ID, builder.build());
                // false leaves the failure notification visible after the service stops.
                stopForeground(false);
                stopSelf();
            }
        });
    }

    /**
     * 获取文件名字
     *
     * @return 文件名字
     */
    public String getFileName(String path) {
        int lastIndex = path.lastIndexOf("/");
        return path.substring(lastIndex);
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件
     */
    public void installApk(File apkFile) {
        try {
            if (!apkFile.exists()) {
                return;
            }
            // ACTION_VIEW with the APK MIME type opens the package installer; NEW_TASK is required
            // to start an activity from a Service context.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the installer read access to the content URI, which it could not otherwise
            // open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".fileprovider"; if it does not, getUriForFile throws, and the catch below
            // turns that into a toast.
            String authority = getApplicationContext().getPackageName() + ".fileprovider";

            Uri uri = FileProvider.getUriForFile(this, authority, apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }

    }

    /**
     * Expects a percentage; the overlay is removed only when progress is exactly 100, and only if
     * windowManager has been set.
     */
    public void updateProgress(int progress) {
        if (progressView != null) {
            progressView.setmCurrentStep(progress);
        }

        if (windowManager != null && progress == 100) {
            windowManager.removeView(overlayView);
        }
    }
}
