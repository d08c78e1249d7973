// Stand-in for LiteAV's video view (com.tencent.liteav:LiteAVSDK_Professional 9.1.10566, served, but its classes
// fail the JVM's bytecode verifier here and render through the SDK's native library): a plain black frame
// where the live room's stream would show.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
