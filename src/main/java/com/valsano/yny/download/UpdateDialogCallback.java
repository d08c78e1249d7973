/*
 * Reacts to the two buttons of the update dialog built by VersionUtil.showDialog. Cancel closes
 * the hosting activity when the update is forced, then forwards the cancel to the first extra
 * callback if that callback also implements DialogCallback. Confirm starts the APK download for
 * versionChannel. On Android 13 and later it first requests POST_NOTIFICATIONS and lets
 * PermissionCallback do the download; on earlier versions it downloads at once and forwards the
 * confirm. The fields are public so PermissionCallback can read them.
 */
package com.valsano.yny.download;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.comm.util.DialogUtil;

import unnamed.UpdateDownloader;
import unnamed.UpdateDownloaderFactory;

public class UpdateDialogCallback implements DialogUtil.DialogCallback {
    public final boolean forceUpdate;
    public final Context context;
    public final DialogUtil.SimpleCallback[] callbacks;
    public final String apkUrl;
    public final int versionChannel;

    public UpdateDialogCallback(boolean forceUpdate, Context context, DialogUtil.SimpleCallback[] callbacks, String apkUrl, int versionChannel) {
        this.forceUpdate = forceUpdate;
        this.context = context;
        this.callbacks = callbacks;
        this.apkUrl = apkUrl;
        this.versionChannel = versionChannel;
    }

    @Override
    public void onCancelClick() {
        // A forced update cannot be skipped: cancelling finishes the activity, but only when the
        // context is a FragmentActivity; any other context stays open.
        if (forceUpdate && context instanceof FragmentActivity) {
            ((FragmentActivity) context).finish();
        }

        if (callbacks != null && callbacks.length > 0) {
            DialogUtil.SimpleCallback simpleCallback = callbacks[0];
            // The array element type is SimpleCallback, so the cancel is forwarded only when that
            // element also implements DialogCallback.
            if (simpleCallback instanceof com.valsano.yny.comm.util.DialogUtil.DialogCallback) {
                ((com.valsano.yny.comm.util.DialogUtil.DialogCallback) simpleCallback).onCancelClick();
            }
        }
    }

    @Override
    public void onConfirmClick(Dialog dialog, String extra) {
        if (!TextUtils.isEmpty(apkUrl)) {
            try {
                // TIRAMISU is API 33, where POST_NOTIFICATIONS became a runtime permission, so it
                // is requested before downloading.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.request(
                            context,
                            new PermissionCallback(this, dialog, extra),
                            Manifest.permission.POST_NOTIFICATIONS
                    );
                } else {
                    UpdateDownloader downloader = UpdateDownloaderFactory.create(versionChannel);
                    downloader.download(context, apkUrl);

                    if (callbacks != null && callbacks.length > 0) {
                        callbacks[0].onConfirmClick(dialog, extra);
                    }
                }
            } catch (Exception e) {
                // The catch covers both the permission request and the downloader start; either
                // failure is logged and shown as a short toast.
                Log.e("UpdateDialogCallback", "update download failed", e);
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }


        } else {
            // A null or empty URL starts nothing and only shows a short toast.
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
        }
    }
}
