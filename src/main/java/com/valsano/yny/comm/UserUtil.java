/*
 * Reads the logged-in user's LoginInfo and derives identity, token, auth-state and request-header
 * values from it. Every accessor goes through getLoginInfo, which prefers the copy held by
 * ContextUtil and otherwise loads the persisted one and caches it there. With no login, each
 * accessor returns a fixed default: an empty string, 0, AUTH_S0, false, an empty header map, or
 * true from isEmptyTk.
 */
package com.valsano.yny.comm;

import android.text.TextUtils;

import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录用户相关，例如获取用户id、token；
 */
public class UserUtil {

    /**
     * Prompt text for each merchant state code; isMerAuth counts only "ok" as complete.
     */
    public static final Map<String, String> MerStateTip = new HashMap<String, String>() {{
        put("no", "立即认证");
        put("ing", "申请处理中");
        put("qy", "去签约");
        put("rz", "审核通过，请进行微信、支付宝认证");
        put("ok", "认证完成");
        put("update", "审核失败，请重新提交");
    }};
    /**
     * Auth state values compared with LoginInfo's auth fields; isAuth and isAgentAuth count only
     * AUTH_S1 as authorized.
     */
    public static int AUTH_S0 = 0;
    public static int AUTH_S1 = 1;
    public static int AUTH_S2 = 2;
    public static int AUTH_S3 = 3;
    public static int AUTH_S4 = 4;


    public static int getAgentAuthState() {
        LoginInfo loginInfo  = getLoginInfo();
        if(loginInfo != null){
            return loginInfo.getAgentAuth();
        }
        return AUTH_S0;
    }

    public static int getAuthState() {
        LoginInfo loginInfo  = getLoginInfo();
        if(loginInfo != null){
            return loginInfo.getIsAuth();
        }
        return AUTH_S0;
    }

    public static LoginInfo getLoginInfo() {
        LoginInfo loginInfo = ContextUtil.getIns().getLoginInfo();
        // The in-memory copy wins, so the persisted value is read only until a copy is cached.
        if (loginInfo == null) {
            loginInfo = SharedPreferencesUtil.get(Constants.LOGIN_INFO, LoginInfo.class);
            if(loginInfo != null){
                ContextUtil.getIns().setLoginInfo(loginInfo);
            }
        }
        return loginInfo;
    }

    public static String getMobile() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getMobile();
        }
        return "";
    }

    public static String getNickname() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getNickname();
        }
        return "";
    }

    public static String getPortrait() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getPortrait();
        }
        return "";
    }

    public static HashMap<String, String> getReqHeader() {
        LoginInfo loginInfo = getLoginInfo();
        HashMap<String, String> headers = new HashMap<>();
        // A null or empty token leaves the map empty; token "abc" yields the header Authorization:
        // Bearer abc.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken())) {
            headers.put("Authorization", "Bearer " + loginInfo.getToken());
        }
        return headers;
    }

    /**
     * 获取鉴权token
     */
    public static String getTk() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            // This can still return null if the stored token is null; isEmptyTk treats null and
            // empty alike.
            return loginInfo.getToken();
        }
        return "";
    }

    /**
     * 获取平台端的用户id
     */
    public static String getUid() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            // Concatenation turns the id into text, so id 42 becomes "42".
            return loginInfo.getId() + "";
        }
        return "";
    }

    public static int getUserType() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getUserType();
        }
        return 0;
    }


    public static boolean isAgentAuth() {
        LoginInfo loginInfo = getLoginInfo();
        if(loginInfo != null){
            return  loginInfo.getAgentAuth() == AUTH_S1;
        }
        return false;
    }

    public static boolean isAuth() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getIsAuth() == AUTH_S1;
        }
        return false;
    }

    public static boolean isEmptyTk() {
        return TextUtils.isEmpty(getTk());
    }

    public static boolean isMerAuth() {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            // The constant comes first, so a null merchant state gives false.
            return "ok".equals(loginInfo.getMerState());
        }
        return false;
    }

}
