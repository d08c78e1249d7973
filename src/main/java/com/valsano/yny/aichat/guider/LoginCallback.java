/*
 * Receives the outcome of the login screen that SubmitCallback opens for code 110; a failed login
 * is shown as a long toast.
 */
package com.valsano.yny.aichat.guider;

import com.blankj.utilcode.util.ToastUtils;

import unnamed.LoginResultListener;

public class LoginCallback implements LoginResultListener {

    private final SubmitCallback submitCallback;

    public LoginCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void onLoginSuccess(int p, int type) {

    }


    @Override
    public void onLoginFailed(String errorMsg) {
        ToastUtils.showLong(errorMsg);
    }
}
