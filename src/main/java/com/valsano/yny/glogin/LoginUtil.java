/*
 * Static login helper that checks for a stored token, opens a login flow when none exists and
 * stores the user's login and merchant state. gotoLogin is the entry point: with a token it
 * reports success code 2 at once. Without one it either starts one-tap login through OneLoginUtil
 * or shows a dialog of loginTypes. That dialog sends the choice to one-tap login or to
 * LoginActivity, handing over the listener through a static field. Login state lives in the
 * LoginInfo held by ContextUtil and is saved through LoginInfoStore. Both cleanLogin and a
 * successful test login post a LoginSuccessEvent on the event bus.
 */
package com.valsano.yny.glogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.dialog.CommListDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.webview.CommWebActivity;
import com.valsano.yny.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthApi;
import unnamed.EventBusUtil;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.LoginInfoStore;
import unnamed.LoginResultListener;
import unnamed.LoginSuccessEvent;
import unnamed.OneLoginUtil;

/**
 * 登陆Helper
 */
public class LoginUtil {
    public static final String LOGIN_LISTENER_NAME = "OnLoginListener";
    /**
     * User type codes 1 to 3.
     */
    public static final int UT_MERCHANT = 1;
    public static final int UT_GUIDER = 2;
    public static final int UT_DEALER = 3;
    /**
     * Two choices with HTML-coloured titles. Their viewHolderType, 1 or 2, is the value the
     * gotoLogin dialog branches on, so changing it reroutes the choice.
     */
    public static final List<BaseSelectBean> loginTypes = new ArrayList<BaseSelectBean>(){{
        add(new BaseSelectBean<String>(
                "1",
                "<font color='#01c466'>本机号一键登录</font>"
        ).setRemark("一键自动获取本机号码，登录更便捷").setViewHolderType(1));
        add(new BaseSelectBean<String>(
                "2",
                "<font color='#00BCD4'>验证码登录</font>"
        ).setRemark("通过填写手机号，获取短信验证码登录").setViewHolderType(2));
    }};
    /**
     * Receives the caller's type together with the extra value reported by login.
     */
    public interface ChoiceListener {
        void onChoose(int type, int extra);
    }

    /**
     * Always goes through the chooser dialog (checkLogin false). On success it forwards the
     * login's extra value to listener; a failure is ignored.
     */
    public static void onClickCheck(FragmentActivity context, int type, Class<?> clz, ChoiceListener listener) {
        gotoLogin(context, false, new LoginResultListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onLoginSuccess(int code, int extra) {
                if (listener != null) {
                    listener.onChoose(type, extra);
                }
            }

            @Override
            public void onLoginFailed(String msg) {
            }
        });
    }



    /**
     * Calls the listener directly only when at least one auth flag is set and the user is not
     * merchant-authorised while lacking user or agent auth. For example, merAuth and isAuth true
     * with agentAuth false shows the dialog, while isAuth alone goes straight to the listener.
     */
    private static void checkAndGoChatForm(FragmentActivity context, int type, Class<?> clz, ChoiceListener listener, int merType, String dialogMsg) {
        if (!((UserUtil.isMerAuth() || UserUtil.isAuth() || UserUtil.isAgentAuth()) &&  !(UserUtil.isMerAuth() && (!UserUtil.isAuth() || !UserUtil.isAgentAuth())))) {
            new UserJoinDialog().setContent(dialogMsg).setFragmentManager(context.getSupportFragmentManager()).setDialogListener(new BaseDialog.IDialogListener<Integer>() {
                @Override
                public void onStateChanged(int what, Integer result) {
                    // Results 1 and 3 open web pages with the user id as a query; any other result
                    // starts clz.
                    if (result == 1){
                        CommWebActivity.forward(context, "https://portal-a.example/web/index.html", "?id=" + UserUtil.getUid());
                    } else if (result == 3) {
                        CommWebActivity.forward(context, "https://portal-b.example/dealer/index.html", "?id=" + UserUtil.getUid());
                    } else {
                        IntentUtil.startActivity(context, clz);
                    }
                }
            }).show("用户入驻");
        } else {
            if (listener != null) {
                listener.onChoose(type, merType);
            }
        }
    }

    /**
     * Returns true only when already logged in; every other path returns false, including after a
     * flow is opened, because the result arrives later through loginListener. Only the first
     * openListener is used.
     */
    public static boolean gotoLogin(Context context, boolean checkLogin, LoginResultListener loginListener, BaseDialog.IOpenListener... openListener) {
        // checkLogin() may clear stored login data and post an event when the token is empty.
        if (checkLogin()) {
            if (loginListener != null) {
                loginListener.onLoginSuccess(2, 0);
            }
            return true;
        } else {
            if (checkLogin) {
                 OneLoginUtil.openOneLogin(loginListener);
            } else {
                // The chooser needs a FragmentManager, so the alive activity must be a
                // FragmentActivity; otherwise a toast is shown and false is returned.
                Activity currActivity = ContextUtil.getIns().getAliveActivity();
                if (currActivity instanceof FragmentActivity) {
                    new CommListDialog(loginTypes)
                            .setBg(com.valsano.yny.comm.R.drawable.round_shape_gradient_bg_f6fffc_5)
                            .setFragmentManager(((FragmentActivity)currActivity).getSupportFragmentManager())
                            .setDialogListener(new BaseDialog.IDialogListener<BaseSelectBean>() {
                                @Override
                                public void onStateChanged(int what, BaseSelectBean result) {
                                    // Only what == 1 is handled as a selection; other dialog
                                    // states do nothing.
                                    if (what == 1) {
                                        if (result.getViewHolderType() == 1) {
                                            OneLoginUtil.openOneLogin(loginListener);
                                        } else if (result.getViewHolderType() == 2) {
                                            // The listener is set on the static field before the
                                            // activity starts, because LoginActivity picks it up
                                            // from there.
                                            LoginActivity.loginListener = loginListener;
                                            IntentUtil.startActivity(currActivity, LoginActivity.class);
                                        }
                                    }
                                }
                            }).setOpenListener(openListener != null&&openListener.length > 0 ? openListener[0] : null).show("");
                } else {
                    ToastUtils.showLong("当前Activity不是FragmentActivity，不能弹出登录选择对话框");
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * True only for stored info with a non-empty token. Info with an empty token is cleared, which
     * also posts a LoginSuccessEvent; null info returns false without clearing.
     */
    public static boolean checkLogin(){
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            if (!TextUtils.isEmpty(loginInfo.getToken())){
                return true;
            } else {
                cleanLogin();
            }
        }
        return false;
    }

    public static GuiderInfo getUserInfo() {
        return SharedPreferencesUtil.get("user_info", GuiderInfo.class);
    }

    /**
     * Saves the area to preferences and copies the auth and user type fields into the shared
     * LoginInfo, then persists it. Returns the merchant sign method string, or "" when the guider
     * or merchant info is null.
     */
    private static String setLoginInfoByGuider(GuiderInfo guiderInfo) {
        String signMethod = "";
        if (guiderInfo != null) {
            SharedPreferencesUtil.save("my_area", guiderInfo.getArea());
            LoginInfo loginInfo = ContextUtil.getIns().getLoginInfo();
            loginInfo.setIsAuth(guiderInfo.getIsAuth());
            loginInfo.setUserType(guiderInfo.getUserType());
            loginInfo.setAgentAuth(guiderInfo.getAgentAuth());
            if (guiderInfo.getMerchantInfo() != null) {
                loginInfo.setMerState(guiderInfo.getMerchantInfo().getOperate());
                signMethod = guiderInfo.getMerchantInfo().getSignMethod();
                // A merchant in "rz" state becomes "ok" once every sign method is authorised
                if ("rz".equals(loginInfo.getMerState())
                        && !TextUtils.isEmpty(signMethod)) {
                    // Counts entries whose authStatus is SUCCESS; the state changes to ok only if
                    // every entry succeeded. For example, 2 of 3 keeps rz, and a null or empty
                    // array leaves it unchanged.
                    JsonArray2 js = JsonHelper.parseArray(signMethod);
                    if (js!= null && js.size() > 0) {
                        int signSuccessCount = 0;
                        for (int i = 0; i < js.size(); i++) {
                            String authStatus = js.getJsonObject(i).getString("authStatus");
                            if ("SUCCESS".equals(authStatus)) {
                                signSuccessCount += 1;
                            }
                        }
                        if (signSuccessCount == js.size()) {
                            loginInfo.setMerState("ok");
                        }
                    }
                }
            }
            // Persisted only when guiderInfo is non-null.
            LoginInfoStore.save(loginInfo);
        }
        return signMethod;
    }

    /**
     * Posts the same LoginSuccessEvent as a login does, so subscribers refresh on logout too.
     */
    public static void cleanLogin() {
        LoginInfoStore.clear();
        LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
        EventBusUtil.getDefault().post(loginSuccessEvent);
    }

    public static LoginInfo getLoginInfo() {
        return ContextUtil.getIns().getLoginInfo();
    }

    @SuppressLint("HandlerLeak")
    public static void loginTest(LoginResultListener loginListener) {
        AuthApi.getIns().loginByPhone("13000000000", new HttpRequest.ReqCallback() {

            @Override
            public void onCallBack(String json, boolean isCache) {
                // Saves the parsed LoginInfo and reads the int field extra from the raw JSON as
                // merType before reporting code 1.
                Result<LoginInfo> result = HttpRequest.getIns().getResult(json, LoginInfo.class);
                LoginInfo loginInfo = result.getResult();
                LoginInfoStore.save(loginInfo);
                int merType = JsonHelper.parseObject(json).getIntValue("extra");
                if (loginListener != null) {
                    loginListener.onLoginSuccess(1, merType);
                }
                // Subscribers are told after the listener, then the one-tap login screen is
                // closed.
                LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
                EventBusUtil.getDefault().post(loginSuccessEvent);
                OneLoginUtil.finishOneLogin();
            }

            @Override
            public void onFailure(Exception ex) {
                // Passes the exception message to the listener on a request failure.
                if (loginListener != null) {
                    loginListener.onLoginFailed(ex.getMessage());
                }
            }
        });
    }
}
