/*
 * Wraps the NotificationChannel constructor; it needs API 26, so callers must check the version
 * before calling it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Builds the notification channel that NotificationUtil registers.
 */
public class NotificationChannelFactory {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
