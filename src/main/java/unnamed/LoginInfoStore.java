package unnamed;

import com.tencent.imsdk.v2.V2TIMManager;
import com.valsano.yny.comm.Constants;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

/**
 * Keeps the logged-in user in memory (ContextUtil) and in the preferences under login_info, where
 * UserUtil reads it back, and logs the IM in as that user (out on clear).
 */
public class LoginInfoStore {

    public static void save(LoginInfo loginInfo) {
        ContextUtil.getIns().setLoginInfo(loginInfo);
        SharedPreferencesUtil.save(Constants.LOGIN_INFO, JsonHelper.toJson(loginInfo));
        V2TIMManager.login(loginInfo.getId() + "");
    }

    public static void clear() {
        ContextUtil.getIns().setLoginInfo(null);
        SharedPreferencesUtil.remove(Constants.LOGIN_INFO);
        V2TIMManager.logout();
    }
}
