/*
 * Handles the reply for an image picked through the gallery dialog and holds its own activity,
 * attribute, key, image view and parent layout. On success the returned URL is stored under the
 * key and shown in the image view. A failed result or an exception becomes a toast.
 */
package com.valsano.yny.aichat.guider;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.GuiderInfoAttr;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

public class GalleryUploadCallback extends HttpRequest.ReqCallback {

    private final GuiderAuth2Activity activity;
    private final GuiderInfoAttr attr;
    private final String attrName;
    private final ImageView imageView;
    private final RelativeLayout layout;

    public GalleryUploadCallback(GuiderAuth2Activity activity, GuiderInfoAttr attr, String attrName, ImageView imageView, RelativeLayout layout) {
        this.activity = activity;
        this.attr = attr;
        this.attrName = attrName;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public void onCallBack(String data, boolean isCached) {

        Log.i(GuiderAuth2Activity.getClassName(), "uploadFile() " + data);

        // The payload is parsed as a String, which holds the uploaded image URL on success.
        Result result = HttpRequest.getIns().getResult(data, String.class);
        if (result.isSuccess()) {
            String imgUrl = (String) result.getResult();

            activity.updateAttrImage(attr, attrName, imgUrl, imageView);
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
        // Drops the spinner that uploadImageFile appended, assuming the layout held one child
        // before that, so the spinner is at index 1.
        layout.removeViewAt(1);
    }
}
