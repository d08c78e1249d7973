/*
 * Configures and opens the floating window, asking the user for the draw-over-apps permission when
 * it is missing. One shared instance holds the service class, layout id and view-init hook set
 * through its chained setters, and AlertWinHelper reads the hook while building its view. openWin
 * first checks the permission, then binds the configured service through the application context,
 * passing the layout id and an op_type flag. Once a bind has succeeded, later openWin calls build
 * and show the button through AlertWinHelper. Call the setters before openWin, because bindService
 * does nothing without a service class.
 */
package com.valsano.yny.comm.floatwin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.media.ActivityResultCallback;
import com.valsano.yny.comm.util.ActivityResultUtil;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.DialogUtil;

public class SysAlertWinUtil {
    /**
     * The service that openWin binds; while it is null, no binding happens and isBinding stays
     * false.
     */
    private        Class             serviceClz;
    /**
     * Result of the last bindService call; openWin uses it to choose between binding and showing
     * the button.
     */
    private        boolean           isBinding = false;
    private        int               layoutId;
    private static SysAlertWinUtil   instance;
    /**
     * Created on the first openWin and reused, so repeated binds pass the same connection object.
     */
    private        ServiceConnection mServiceConnection;
    private        IAlertWinViewInit alertWinViewInit;

    private SysAlertWinUtil() {

    }

    /**
     * Unlike the openWin dialog, this one sends the user to the app details settings screen
     * instead of the overlay permission screen, and only shows a toast with the outcome.
     */
    public static void checkPermission(FragmentActivity activity) {
        boolean alert = Settings.canDrawOverlays(activity);
        if (alert)
            return;
        DialogUtil.Config config = new DialogUtil.Config();
        config.setTitle("授权提示");
        config.setRemark("【示例应用】需要获取悬浮窗权限，请授权！");
        config.setConfirmTxt("去开启");
        DialogUtil.showDialog(activity, config, (dialog, value) -> {
            ActivityResultUtil.startActivityForResult(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + ContextUtil.getIns().getPkg())), new ActivityResultCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.showShort("用户取消授权");
                }

                @Override
                public void onSuccess(Intent data) {
                    ToastUtils.showShort("用户已授权悬浮窗权限");
                }
            });
        });

    }

    public static SysAlertWinUtil getIns() {
        if (instance == null) {
            instance = new SysAlertWinUtil();
        }
        return instance;
    }

    /**
     * The LAYOUT and op_type extras carry the configuration to the service. Binding on the
     * application context ties the connection to the process and not to the activity.
     */
    public void bindService(FragmentActivity activity, boolean opType) {
        if (serviceClz != null) {
            Intent intent = new Intent(activity, serviceClz);
            intent.putExtra("LAYOUT", layoutId);
            intent.putExtra("op_type", opType);
            isBinding = ContextUtil.getIns().getAppContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public IAlertWinViewInit getAlertWinViewInit() {
        return alertWinViewInit;
    }

    public Class getServiceClz() {
        return serviceClz;
    }

    /**
     * Returns a new connection whose callbacks do nothing; openWin keeps the first one it gets.
     */
    public ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * When no flag is given, or null is passed as the array, op_type is false.
     */
    public SysAlertWinUtil openWin(FragmentActivity activity, boolean... opType) {
        if (!isBinding) {
            if (mServiceConnection == null)
                mServiceConnection = getServiceConnection();
            // Binding waits until the overlay permission is confirmed, either directly or after
            // the settings screen returns.
            openWin(activity, () -> {
                bindService(activity, opType != null && opType.length > 0 ? opType[0] : false);
            });
        } else {
            // The helper outlives the activity, so its view is built on the application context.
            AlertWinHelper.getIns().init(activity.getApplicationContext(), layoutId).show();
        }
        return this;
    }

    /**
     * AlertWinHelper.init reads this, so it must be set before the first window is built.
     */
    public SysAlertWinUtil setAlertWinViewInit(IAlertWinViewInit alertWinViewInit) {
        this.alertWinViewInit = alertWinViewInit;
        return this;
    }

    /**
     * Sent to the service as an extra and passed to AlertWinHelper.init, where zero selects the
     * built-in text button.
     */
    public SysAlertWinUtil setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public SysAlertWinUtil setServiceClz(Class serviceClz) {
        this.serviceClz = serviceClz;
        return this;
    }


    /**
     * The listener runs at once when permission is held; otherwise it runs if the settings
     * screen reports success or the permission is granted on return.
     */
    public static void openWin(FragmentActivity activity, IOpenWinListener listener) {
        boolean visible = Settings.canDrawOverlays(activity);
        if (visible) {
            if (listener != null)
                listener.open();
        } else {
            DialogUtil.Config config = new DialogUtil.Config();
            config.setTitle("授权提示");
            config.setRemark("应用需要获取悬浮窗权限，请授权！");
            config.setConfirmTxt("去开启");
            // The dialog's confirm action opens the system overlay permission screen for this
            // package.
            DialogUtil.showDialog(activity, config, (dialog, value) -> {
                ActivityResultUtil.startActivityForResult(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.fromParts("package", activity.getPackageName(), null)),
                        new ActivityResultCallback() {
                            @Override
                            public void onSuccess(Intent data) {
                                if (listener != null)
                                    listener.open();
                            }

                            @Override
                            public void onFailure() {
                                // Rechecking the permission here lets a grant made on the settings
                                // screen still open the window.
                                if (Settings.canDrawOverlays(activity) && listener != null)
                                    listener.open();
                            }
                        });
            });
        }
    }

    /**
     * Callback run when the overlay permission is available.
     */
    public interface IOpenWinListener {
        void open();
    }

}
