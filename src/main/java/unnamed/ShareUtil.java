package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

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

    /**
     * Share type 1 hands an image file (imagePath) to the share sheet; other types (5, a mini
     * program card) hand over the title, web url and mini program path as text.
     */
    public static void share(Context context, ShareParams params) {
        if (params.getShareType() != 1) {
            send(context, "分享", params.getTitle() + "\n" + params.getWebUrl() + "\n" + params.getMiniPath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext,
                appContext.getPackageName() + ".fileprovider", new File(params.getImagePath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    static void send(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
