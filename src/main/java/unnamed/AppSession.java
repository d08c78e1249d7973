package unnamed;

import android.content.Context;

/**
 * The app's running session: begun by the launcher once the launch dialog is confirmed, ended when
 * the application terminates.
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
    }

    public void release() {
        context = null;
    }
}
