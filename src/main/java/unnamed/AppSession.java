package unnamed;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.LoginInfo;

/**
 * The app's running session: begun by the launcher once the launch dialog is confirmed, ended when
 * the application terminates. A saved login logs the IM in again as that user.
 */
public class AppSession {

    private static AppSession ins;

    private Context context;

    public static AppSession getIns() {
        if (ins == null) {
            ins = new AppSession();
        }
        return ins;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LoginInfo loginInfo = UserUtil.getLoginInfo();
        if (loginInfo != null) {
            V2TIMManager.login(loginInfo.getId() + "");
        }
    }

    public void release() {
        context = null;
    }
}
