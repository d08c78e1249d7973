/*
 * Handles a photo taken with the camera for one image field of the guide form. On success it
 * centres a spinner over the image inside the image's RelativeLayout parent and uploads the file.
 * CameraUploadCallback later reads this object's fields to store the returned URL and remove the
 * spinner.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsano.yny.beans.GuiderInfoAttr;
import com.valsano.yny.comm.media.ImageResultCallback;

import java.io.File;

import unnamed.ApiClient;

public class CameraResultCallback implements ImageResultCallback {

    /**
     * Package-visible so CameraUploadCallback can read them; attrName is the key inside attr's
     * JSON value that receives the uploaded URL.
     */
    final GuiderAuth2Activity activity;
    final ImageView imageView;
    final GuiderInfoAttr attr;
    final String attrName;

    public CameraResultCallback(GuiderAuth2Activity activity, ImageView imageView, GuiderInfoAttr attr, String attrName) {
        this.activity = activity;
        this.imageView = imageView;
        this.attr = attr;
        this.attrName = attrName;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onSuccess(Object o) {
        // The payload is cast to File, so any other type fails with ClassCastException.
        File file = (File) o;

        RelativeLayout parentLayout = (RelativeLayout) imageView.getParent();
        ProgressBar progressBar = new ProgressBar(activity);
        parentLayout.addView(progressBar);

        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params); // 上传期间在图片上居中显示进度条

        ApiClient.uploadFile(file, new CameraUploadCallback(CameraResultCallback.this, parentLayout) );
    }

    @Override
    public void before() {

    }

    @Override
    public void onFailure() {

    }
}
