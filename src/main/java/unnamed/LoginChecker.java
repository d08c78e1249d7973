package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valsano.yny.glogin.LoginUtil;

/**
 * Runs an action for the logged-in user: with a user id it runs at once and the id is kept as the
 * checked login; without one the login gate opens first. reset() forgets the checked login (log out).
 */
public class LoginChecker {

    private static LoginChecker instance;

    private String uid;

    public static synchronized LoginChecker getInstance() {
        if (instance == null) {
            instance = new LoginChecker();
        }
        return instance;
    }

    public void checkLogin(Activity activity, String uid, Runnable action) {
        if (!TextUtils.isEmpty(uid) && LoginUtil.checkLogin()) {
            this.uid = uid;
            action.run();
        } else if (activity instanceof FragmentActivity) {
            LoginUtil.onClickCheck((FragmentActivity) activity, 0, null, (type, extra) -> action.run());
        }
    }

    public void check(Activity activity, String uid, Runnable action) {
        checkLogin(activity, uid, action);
    }

    public void login(Activity activity, String uid, Runnable action) {
        checkLogin(activity, uid, action);
    }

    public void reset() {
        uid = null;
    }
}
