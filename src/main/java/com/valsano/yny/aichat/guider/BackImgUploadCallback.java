/*
 * Handles the server reply to a background-image upload started from GuiderInfoEditActivity. On
 * success it shows the returned image URL in the activity's background view, stores it on the
 * activity's GuiderInfo as backimg and marks the edit as changed. Otherwise it shows the server
 * message or the exception message as a toast, and onFinish removes the progress overlay.
 */
package com.valsano.yny.aichat.guider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BackImgUploadCallback extends HttpRequest.ReqCallback{
    /**
     * Screen that started the upload; its views and GuiderInfo are reached through the activity's
     * static accessors.
     */
    public final GuiderInfoEditActivity activity;

    @Override
    public void onCallBack(String response, boolean isSuccess) {
        Result<String> result = HttpRequest.getIns().getResult(response, String.class);
        if (result.isSuccess()) {
            Glide.with(activity)
                    .load(result.getResult())
                    .into(GuiderInfoEditActivity.getUserBgView(activity).getImageView());
            // saveInfo reads backimg from this GuiderInfo rather than from the list, so this URL
            // is what gets submitted on save.
            GuiderInfoEditActivity.getGuiderInfo(activity).setBackimg(result.getResult());
            // Static flag that onBack checks to ask for confirmation before leaving.
            GuiderInfoEditActivity.infoChanged=true;
        } else {
            ToastUtils.showShort(result.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onFinish(int index) {
        GuiderInfoEditActivity.getUserBgView(activity).removeProgress();
    }
}
