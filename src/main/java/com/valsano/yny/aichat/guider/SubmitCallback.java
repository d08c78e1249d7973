/*
 * Handles the reply to the form submit. On success it marks the shared login info as
 * authenticated, saves it and closes the activity. A failed result is toasted, and for code 110
 * the stored login is cleared and the login screen opened. onFinish restores the button text and
 * clears submitting so the form can be sent again.
 */
package com.valsano.yny.aichat.guider;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.glogin.LoginUtil;

import unnamed.LoginInfoStore;

public class SubmitCallback extends HttpRequest.ReqCallback {

    private final GuiderAuth2Activity activity;

    public SubmitCallback(GuiderAuth2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data, boolean isCached) {

        Result result = HttpRequest.getIns().getResult(data, String.class);
        if (result.isSuccess()) {

            ToastUtils.showShort("提交成功！");
            // The flag is set on the shared login info before saving, so the stored copy carries
            // it.
            ContextUtil.getIns().getLoginInfo().setIsAuth(1);

            LoginInfoStore.save(ContextUtil.getIns().getLoginInfo());
            activity.finish();

        } else {
            ToastUtils.showShort(result.getMessage());
            if (result.getCode() == 110) {
                LoginUtil.cleanLogin();
                LoginUtil.gotoLogin(activity, false, new LoginCallback(this));
            }
        }
    }

    @Override
    public void onFinish(int id) {
        GuiderAuth2Activity.getSubmitButton(activity).setText("提交审核");
        GuiderAuth2Activity.setSubmitting(activity, false);
    }

    @Override
    public void onFailure(Exception exception) {
        ToastUtils.showShort(exception.getMessage());
    }
}
