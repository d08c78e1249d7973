/*
 * Four static entry points that each forward to the inherited L, always passing
 * UtilsTransActivity4MainProcess.class as the class argument. K passes everything it gets, M
 * passes a null callback, N passes a null activity, and O passes null for both.
 */
package com.blankj.molihuan.utilcode.util;

import android.app.Activity;
import android.content.Intent;

public class UtilsTransActivity4MainProcess extends UtilsTransActivity {

  public static void K(Activity activity, l.b<Intent> callback, UtilsTransActivity.a action) {
    L(activity, callback, action, UtilsTransActivity4MainProcess.class);
  }

  public static void M(Activity activity, UtilsTransActivity.a action) {
    L(activity, null, action, UtilsTransActivity4MainProcess.class);
  }

  public static void N(l.b<Intent> callback, UtilsTransActivity.a action) {
    L(null, callback, action, UtilsTransActivity4MainProcess.class);
  }

  public static void O(UtilsTransActivity.a action) {
    L(null, null, action, UtilsTransActivity4MainProcess.class);
  }

}
