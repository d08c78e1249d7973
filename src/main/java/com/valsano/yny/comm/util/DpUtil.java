/*
 * Holds one lazily created instance that converts dp and sp using a context the caller passes in,
 * and sizes an ImageView as a square. DP_30 is resolved through that instance and the application
 * context when the class loads.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DpUtil {

    public final static int DP_30 = DpUtil.getIns().dip2px(ContextUtil.getIns().getAppContext(), 30);

    private static DpUtil instance;

    private DpUtil() {
    }

    public static DpUtil getIns() {
        if (instance == null) {
            instance = new DpUtil();
        }
        return instance;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    public float dip2px2(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public float px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scale ;
    }


    // 父布局设set布局
    public void setImageLayout(ImageView imageView, int width) {
        // A width of zero or less falls back to WRAP_CONTENT for both sides. The view's params
        // must be LinearLayout params, so its parent must be a LinearLayout or the cast fails.
        if (width <= 0)
            width = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = width;
        lp.height = width;
        imageView.requestLayout();
    }
}
