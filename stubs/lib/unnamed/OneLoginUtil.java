package unnamed;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Stand-in for the one-tap (carrier number) sign-in service, which can't be had here: it is never
 * available, so users log in with an SMS code.
 */
public class OneLoginUtil {

    public static void openOneLogin(LoginResultListener listener) {
        ToastUtils.showLong("本机号一键登录不可用，请使用验证码登录");
        if (listener != null) {
            listener.onLoginFailed("本机号一键登录不可用");
        }
    }

    public static void finishOneLogin() {
    }
}
