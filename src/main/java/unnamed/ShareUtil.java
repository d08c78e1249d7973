package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sharing to other apps through the system's share sheet; init keeps the application context the
 * sharing calls use.
 */
public class ShareUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Hands an image file (share type 1) to the system's share sheet.
     */
    public static void share(Context context, ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (params.getShareType() == 1) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext,
                    appContext.getPackageName() + ".fileprovider", new File(params.getImagePath())));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
