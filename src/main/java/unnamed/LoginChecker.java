package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 打开聊天、社群前的登录检查：当前用户 id 为空时提示登录，否则执行操作。
 */
public class LoginChecker {
    private static final LoginChecker INSTANCE = new LoginChecker();

    public static LoginChecker getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity, String uid, Runnable action) {
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShort("请先登录");
            return;
        }
        action.run();
    }
}
