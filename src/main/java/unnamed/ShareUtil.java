package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing to other apps; init keeps the application context the sharing calls use.
 * Stand-in for the Douyin and WeChat share SDKs (they need the vendors' apps and keys): each share
 * hands the content to Android's share sheet (ACTION_SEND) instead.
 */
public class ShareUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void shareToDouyin(Context context, ShareParams params) {
        send(context, "分享到抖音", params.getTitle() + "\n" + params.getDescription()
                + (params.getHashtag() == null ? "" : params.getHashtag()) + "\n" + params.getImagePaths());
    }

    public static void shareImageToWx(Context context, ShareParams params) {
        send(context, "分享到微信", params.getImageUrl());
    }

    static void send(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
