package unnamed;

import android.content.Context;

/**
 * Sharing to other apps; init keeps the application context the sharing calls use.
 */
public class ShareUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
