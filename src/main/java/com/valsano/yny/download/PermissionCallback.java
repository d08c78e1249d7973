/*
 * Receives the result of the notification-permission request made by UpdateDialogCallback on newer
 * Android versions, and reads that owner's public fields. On grant, it starts the download through
 * the downloader UpdateDownloaderFactory picks for versionChannel, then forwards the confirm
 * click. On denial, it only shows a toast, and no download starts.
 */
package com.valsano.yny.download;

import android.app.Dialog;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;

import unnamed.UpdateDownloader;
import unnamed.UpdateDownloaderFactory;

public class PermissionCallback implements PermissionUtils.SimpleCallback {

    private final UpdateDialogCallback owner;
    private final Dialog dialog;
    private final String extra;

    public PermissionCallback(UpdateDialogCallback owner, Dialog dialog, String extra) {
        this.owner = owner;
        this.dialog = dialog;
        this.extra = extra;
    }

    @Override
    public void onDenied() {
        Toast.makeText(owner.context, "通知权限未授权", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onGranted() {
        UpdateDownloader downloader = UpdateDownloaderFactory.create(owner.versionChannel);
        downloader.download(owner.context, owner.apkUrl);

        // Only the first extra callback is told about the confirm; a null or empty array skips it.
        if (owner.callbacks != null && owner.callbacks.length > 0) {
            owner.callbacks[0].onConfirmClick(dialog, extra);
        }
    }
}
