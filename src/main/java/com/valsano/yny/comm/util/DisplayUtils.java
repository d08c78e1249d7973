/*
 * Converts between dp, sp and pixels using the display metrics of ContextUtil's application
 * context, and reports the screen size in pixels and whether the screen is interactive. The DP_
 * and COLOR_ constants are computed once, when the class is first loaded, so that context must
 * already be available by then. Every other method reads the metrics again on each call.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;

/**
 * <p>功能描述：屏幕显示相关</p>
 */

public class DisplayUtils {
    /**
     * Pixel sizes are fixed at class load, with fractions dropped rather than rounded. At a
     * density of 2.75, DP_3 is (int) 8.25 = 8 and DP_10 is 27.
     */
    public final static int DP_3 = dip2px(3);
    public final static int DP_5 = dip2px(5);
    public final static int DP_8 = dip2px(8);
    public final static int DP_10 = dip2px(10);
    public final static int DP_12 = dip2px(12);
    public final static int DP_15 = dip2px(15);
    public final static int DP_20 = dip2px(20);
    public final static int DP_25 = dip2px(25);
    public final static int DP_30 = dip2px(30);
    public final static int DP_40 = dip2px(40);
    public final static int DP_50 = dip2px(50);
    public final static int DP_70 = dip2px(70);
    public final static int DP_100 = dip2px(100);
    public final static int DP_110 = dip2px(110);
    public final static int DP_150 = dip2px(150);
    public final static int DP_220 = dip2px(220);

    public final static int COLOR_222 = Color.parseColor("#222222");
    public final static int COLOR_CCC = Color.parseColor("#CCCCCC");
    public final static int COLOR_666 = Color.parseColor("#666666");
    public final static int COLOR_999 = Color.parseColor("#999999");
    public final static int COLOR_01C466 = Color.parseColor("#01C466");

    /**
     * Multiplies dp by density and truncates toward zero. dip2px2 keeps the fraction for callers
     * that draw with floats.
     */
    public static int dip2px(float dpValue) {
        float scale = ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
    public static float dip2px2(float dpValue) {
        float scale = ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    /**
     * This is the inverse of dip2px and is also truncated: 100 px at density 3 gives 33, so a
     * round trip can lose a pixel.
     */
    public static int px2dip(float pxValue) {
        float scale = ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Uses scaledDensity, which includes the user's font size setting, so sp results follow that
     * setting while dp results do not.
     */
    public static float sp2px(float spValue) {
        float scale = ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (spValue * scale);
    }
    public static float px2sp(float pxValue) {
        float scale = ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scale;
    }

    public static int getScreenWidth() {
        return ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ContextUtil.getIns().getAppContext().getResources().getDisplayMetrics().heightPixels;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }



    /**
     * A null context gives false. Otherwise PowerManager reports whether the device is
     * interactive.
     */
    public static boolean isScreenOn(Context context) {
        if (context == null)
            return false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

}
