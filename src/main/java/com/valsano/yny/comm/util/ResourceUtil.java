/*
 * Helpers over the app context and views: image resource ids by name, manifest meta-data as text,
 * a view's screen rectangle, and edits to a view's existing layout params driven by an Lp from
 * getLp().
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 资源、布局参数、manifest meta-data 的读取
 */
public class ResourceUtil {

    /**
     * Layout values to apply to a view's existing layout params; unset values are left as they are.
     */
    public static class Lp {
        /**
         * Null means unset; a boxed Integer lets 0 stay a real value.
         */
        private Integer gravity;
        private Integer height;

        public Lp setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Lp setHeight(int height) {
            this.height = height;
            return this;
        }
    }

    public static Lp getLp() {
        return new Lp();
    }

    /**
     * The id of the mipmap (or, failing that, the drawable) with this name in the app, 0 if none.
     */
    public static int getImgResId(String name) {
        Context context = ContextUtil.getIns().getAppContext();
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        // getIdentifier gives 0 when no resource of that name and type exists, so 0 triggers the
        // drawable lookup.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id;
    }

    /**
     * A string meta-data value of the application in the manifest, "" when absent.
     */
    public static String getMetaDataString(String key) {
        Context context = ContextUtil.getIns().getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string values into text, so a numeric meta-data value
                // of 123 comes back as "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** view 在屏幕上的位置与大小 */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A view at screen position (10, 50) sized 100 x 40 gives Rect(10, 50, 110, 90).
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(View view) {
        return view.getLayoutParams();
    }

    public static void setLayoutParams(View view, Lp lp) {
        // Expects the view to already carry layout params; they are edited in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (lp.height != null) {
            params.height = lp.height;
        }
        if (lp.gravity != null) {
            // Gravity is applied only for LinearLayout and FrameLayout params; other param types
            // ignore it.
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).gravity = lp.gravity;
            } else if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = lp.gravity;
            }
        }
        // Setting the params again makes the view request a new layout with the edited values.
        view.setLayoutParams(params);
    }
}
