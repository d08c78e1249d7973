package com.valsano.yny.aichat.playingmth;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import lombok.AllArgsConstructor;

/**
 * Result of a detail image upload. On success the URL goes to main.detailimg, which savePlay
 * sends, and the image is shown; the upload progress is removed on every outcome.
 */
@AllArgsConstructor
public class DetailImgUploadCallback extends HttpRequest.ReqCallback {
    public final PlayingMethodDetailActivity activity;

    @Override
    public void onCallBack(String response, boolean isSuccess) {
        Result<String> result = HttpRequest.getIns().getResult(response, String.class);
        if (result.isSuccess()) {
            activity.playData.getJsonObject("main").put("detailimg", result.getResult());
            activity.showDetailImg(result.getResult());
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
        activity.picDetailUpload.removeProgress();
    }
}
