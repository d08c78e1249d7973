package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.valsano.yny.download.DownloadService;

/**
 * Channel 1 downloads the package in the app (DownloadService); any other channel opens the
 * download address in the browser.
 */
public class UpdateDownloaderFactory {

    public static UpdateDownloader create(int versionChannel) {
        if (versionChannel == 1) {
            return (context, url) -> context.startService(new Intent(context, DownloadService.class).putExtra("url", url));
        }
        return (context, url) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
