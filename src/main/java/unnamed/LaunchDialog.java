package unnamed;

import android.app.Activity;

import com.valsano.camper.R;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.util.DialogUtil;

/**
 * The notice the launcher shows before the main screen. Confirming it hands the stored login
 * phone ("" when nobody is logged in) to the callback.
 */
public class LaunchDialog {

    /**
     * May be called from the progress bar's timer thread; the dialog is shown on the UI thread.
     */
    public static void show(Activity activity, DialogUtil.SimpleCallback callback) {
        activity.runOnUiThread(() -> new DialogUtil.Builder(activity)
                .setTitle(activity.getString(R.string.launch_dialog_title))
                .setContent(activity.getString(R.string.launch_dialog_content))
                .setConfrimString(activity.getString(R.string.launch_dialog_confirm))
                .setCancelString(activity.getString(R.string.launch_dialog_cancel))
                .setBackgroundDimEnabled(true)
                .setClickCallback((dialog, text) -> callback.onConfirmClick(dialog, UserUtil.getMobile()))
                .build().show());
    }
}
