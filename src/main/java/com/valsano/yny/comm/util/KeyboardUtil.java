/*
 * Hides or shows the soft keyboard for a view through the application's InputMethodManager. Hiding
 * goes by the view's window token, and showing passes SHOW_IMPLICIT, which marks the request as
 * not explicitly made by the user.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>功能描述：软键盘相关</p>
 */
public class KeyboardUtil {

    // 隐藏键盘
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) ContextUtil.getIns().getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 显示键盘
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) ContextUtil.getIns().getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
