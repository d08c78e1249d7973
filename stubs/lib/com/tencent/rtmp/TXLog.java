// Stand-in for LiteAV's TXLog (com.tencent.liteav:LiteAVSDK_Professional, served, but its log goes through the
// SDK's native library, which can't load here): writes to Android's log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
