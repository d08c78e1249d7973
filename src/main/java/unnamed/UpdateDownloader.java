package unnamed;

import android.content.Context;

/**
 * Fetches the update package of one version channel.
 */
public interface UpdateDownloader {

    void download(Context context, String url);
}
