// Stand-in for the beauty panel (Tencent's LiteAV demo module "beautysettingkit", not served): a plain strip
// with its title; beauty filters need the camera pipeline, which is not rebuilt.
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.liteav.demo.lvb.liveroom.ui.fragment.LiveRoomBeautyKit;

public class BeautyPanel extends TextView {
    private LiveRoomBeautyKit proxy;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("美颜");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC333333);
        setHeight((int) (120 * getResources().getDisplayMetrics().density));
    }

    public void setProxy(LiveRoomBeautyKit proxy) {
        this.proxy = proxy;
    }
}
