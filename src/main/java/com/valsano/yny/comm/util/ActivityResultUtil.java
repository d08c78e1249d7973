/*
 * Starts an activity for a result by way of a ProcessFragment with no UI that sits inside the
 * given FragmentActivity. It reuses the first such fragment already held by the activity's
 * FragmentManager, or adds a new one under the tag "ProcessFragment". It then passes the intent
 * and callback to that fragment, which delivers the result.
 */
package com.valsano.yny.comm.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valsano.yny.comm.media.ActivityResultCallback;

import java.util.List;

public class ActivityResultUtil {

    /**
     * @param activity 说明：activity中添加一个无UI的Fragment,用来获取activity里面启动页面的结果 {ProcessFragment.java}
     */
    public static void startActivityForResult(FragmentActivity activity, Intent intent,
                                              ActivityResultCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ProcessFragment fragment = null;
        List<Fragment> list = fm.getFragments();
        // Null entries are skipped, and the loop stops at the first ProcessFragment, so later ones
        // are ignored.
        if (list != null && list.size() > 0) {
            for (Fragment f : list) {
                if (f != null && f instanceof ProcessFragment) {
                    fragment = (ProcessFragment) f;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new ProcessFragment();
            // The fragment is added without a container view, so it stays headless.
            fm.beginTransaction().add(fragment, "ProcessFragment").commit();
        }

        fragment.startActivityForResult(intent, callback);
    }
}
