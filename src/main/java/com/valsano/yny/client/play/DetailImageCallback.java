/*
 * Handles the response to a request for a play's detail image on behalf of PlayDetailActivity. On
 * success it stores the returned URL under main.detailimg in the activity's play data. It then
 * hides the join button's parent, loads the image and shows the picture-detail button. Any error
 * shows a toast, and the picture-detail view's progress is removed when the request finishes.
 */
package com.valsano.yny.client.play;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

/**
 * 详情图片请求回调
 */
public class DetailImageCallback extends HttpRequest.ReqCallback {
    public final PlayDetailActivity playDetailActivity;

    public DetailImageCallback(PlayDetailActivity playDetailActivity) {
        this.playDetailActivity = playDetailActivity;
    }

    private void showDetailImage(String imageUrl) {
        ((View) PlayDetailActivity.getJoinBtnLayout(playDetailActivity).getParent())
                .setVisibility(View.GONE);
        playDetailActivity.loadDetailImage(imageUrl);
        PlayDetailActivity.getPicDetailBtn(playDetailActivity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCallBack(String response, boolean isReqSuccess) {
        Result<String> result = HttpRequest.getIns().getResult(response, String.class);
        if (result.isSuccess()) {
            String imageUrl = result.getResult();
            // The URL is written into the play data before the UI step, so later reads of that
            // data see the new image.
            PlayDetailActivity.getPlayData(playDetailActivity).getJsonObject("main").put("detailimg", imageUrl);
            // View changes are posted with runOnUiThread so they run on the UI thread whichever
            // thread delivers the callback.
            playDetailActivity.runOnUiThread(() -> showDetailImage(imageUrl));
        } else {
            ToastUtils.showShort(result.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onFinish(int status) {
        PlayDetailActivity.getPicDetail(playDetailActivity).removeProgress();
    }
}
