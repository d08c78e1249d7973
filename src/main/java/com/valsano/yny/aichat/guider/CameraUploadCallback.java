/*
 * Routes the server reply for a camera upload back to the activity. A successful result carries
 * the image URL as a string, which updateAttrImage writes into the field's JSON and loads into the
 * image view. A failed result or an exception is shown as a toast.
 */
package com.valsano.yny.aichat.guider;

import android.util.Log;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

public class CameraUploadCallback extends HttpRequest.ReqCallback {

    private final CameraResultCallback cameraResultCallback;
    private final RelativeLayout layout;

    public CameraUploadCallback(CameraResultCallback cameraResultCallback, RelativeLayout layout) {
        this.cameraResultCallback = cameraResultCallback;
        this.layout = layout;
    }

    @Override
    public void onCallBack(String data, boolean isCached) {

        Log.i(GuiderAuth2Activity.getClassName(), "uploadFile() " + data);

        Result result = HttpRequest.getIns().getResult(data, String.class);
        if (result.isSuccess()) {
            String imgUrl = (String) result.getResult();

            cameraResultCallback.activity.updateAttrImage(cameraResultCallback.attr, cameraResultCallback.attrName, imgUrl, cameraResultCallback.imageView);
        } else {
            ToastUtils.showShort(result.getMessage());
        }
    }

    @Override
    public void onFailure(Exception exception) {
        ToastUtils.showShort(exception.getMessage());
    }

    @Override
    public void onFinish(int id) {
        // Removes the spinner by index, relying on the parent holding only the image before the
        // spinner was appended, so the spinner sits at index 1.
        layout.removeViewAt(1);
    }
}
