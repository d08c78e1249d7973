/*
 * Process-wide setup that runs once, before any activity. It first registers a lifecycle listener
 * that hides the floating alert window on every resume and records the resumed activity as the
 * live one. It then stores the app context, initialises sharing, registers two platform names and
 * gives the pay helper its wallet URL. AppSession is released on terminate.
 */
package com.valsano.camper;

import android.app.Activity;
import android.app.Application;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.base.ActivityLifecycleListener;
import com.valsano.yny.comm.floatwin.AlertWinHelper;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.pay.PayUtil;

import unnamed.AppSession;
import androidx.annotation.NonNull;
import unnamed.PlatformRegistry;
import unnamed.ShareUtil;

public class MyApplication extends Application {
  public final String tag = "MyApplication";

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
        // This runs on every activity resume, so any floating alert window is hidden whenever a
        // screen comes to the front.
        AlertWinHelper.getIns().hide();
        ContextUtil.getIns().setAliveActivity(activity);
      }
    });

    String packageName = getPackageName();
    ContextUtil contextUtil = ContextUtil.getIns();
    contextUtil.setAppContext(this, packageName);
    ShareUtil.init(this);
    PlatformRegistry.register(this, new String[]{"DouYinPlatform", "XhsPlatform"});

    // The wallet URL is ApiConfig.HOST followed by the wallet path.
    String balanceUrl = ApiConfig.HOST + "/tb_accountinfo/GetMyWallet";
    PayUtil payUtil = PayUtil.getIns();
    payUtil.setUserBalanceUrl(balanceUrl);
  }

  @Override
  public void onTerminate() {
    // Android calls onTerminate only in emulated processes, so this release does not run on real
    // devices.
    AppSession tour = AppSession.getIns();
    tour.release();
    // 程序终止的时候执行
    super.onTerminate();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
  }
}
