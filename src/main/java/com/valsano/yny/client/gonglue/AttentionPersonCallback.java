/*
 * Handles the reply to a follow or unfollow request from the strategy detail screen: on success it
 * flips the screen's is_gz flag (1 becomes 2, any other value becomes 1) and redraws the follow
 * button, then shows the server message whether or not the request succeeded.
 */
package com.valsano.yny.client.gonglue;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

/**
 * 关注或取消关注回调处理
 */

public class AttentionPersonCallback extends HttpRequest.ReqCallback {

    private final GonglueDetailActivity activity;

    public AttentionPersonCallback(GonglueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String resp, boolean isCache) {
        Result<Object> result = HttpRequest.getIns().getResult(resp, Object.class);
        if (result.isSuccess()) {
            activity.detail.setIs_gz(activity.detail.getIs_gz() == 1 ? 2 : 1);
            activity.updateAttentionButton();
        }
        ToastUtils.showLong(result.getMessage());
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showLong(e.getMessage());
    }
}
