/*
 * Receives the storage-permission result for MediaDetailActivity's download. When permission is
 * granted it saves the captured drawable with ImageGetUtil.saveImage. In both cases it clears the
 * activity's downloading flag, so the download icon can be used again.
 */
package com.valsano.yny.aichat.guider;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.PermissionUtils;
import com.valsano.yny.comm.media.ImageGetUtil;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public  class  SaveImageCallback implements PermissionUtils.SimpleCallback {
    public final MediaDetailActivity activity;
    public final Drawable drawable;
    @Override
    public void onDenied() {
        MediaDetailActivity.setDownloading(activity,false);
    }

    @Override
    public void onGranted() {
        ImageGetUtil.saveImage(drawable);
        MediaDetailActivity.setDownloading(activity,false);
    }
}
