/*
 * Static helpers for runtime permissions, built on DialogUtil and the PermissionUtils library.
 * request first checks whether every permission is already granted and answers at once if so.
 * Otherwise it may show an explanatory dialog before handing over to the library, which reports
 * the outcome to the caller's SimpleCallback. goSettings sends the user to the app's system
 * settings page.
 */
package com.valsano.yny.comm.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.valsano.yny.comm.util.DialogUtil;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    public static void goSettings(Context context, String remark) {
        DialogUtil.Config config = new DialogUtil.Config();
        config.setTitle("权限申请")
                .setRemark(remark)
                .setCancelable(false);

        // The handler ignores buttonResult: whenever the dialog reports back, it opens the app
        // details settings screen for this package and then closes the dialog.
        DialogUtil.showDialog(context, config, (dialog, buttonResult) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
            dialog.dismiss();
        });

    }

    //region request permission
    private static boolean isAllGranted(Context context, String... permissionArr) {
        for (String permission : permissionArr) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Context context, String remark, final PermissionUtils.SimpleCallback callback, String... permissionArr) {
        // When everything is already granted, the callback, if any, receives onGranted and no
        // dialog or system prompt is shown.
        if (isAllGranted(context, permissionArr)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // A null or empty remark skips the dialog and goes straight to the library request.
        if (!TextUtils.isEmpty(remark)) {
            DialogUtil.Config config = new DialogUtil.Config()
                    .setTitle("权限申请")
                    .setRemark(remark)
                    .setConfirmTxt("同意")
                    .setCancelTxt("拒绝");

            DialogUtil.showDialog(context, config, (dialog, buttonResult) -> PermissionHelper.request(context, callback, permissionArr));
        } else {
            PermissionHelper.request(context, callback, permissionArr);
        }

    }

    /**
     * When the library would show a rationale, the caller receives onDenied instead. The result
     * callback maps allGranted to onGranted and every other outcome to onDenied.
     */
    public static void request(Context context, final PermissionUtils.SimpleCallback callback, String... permissionArr) {
        PermissionUtils.permission(permissionArr)
                .rationale((activity, shouldRequest) -> callback.onDenied())
                .callback((allGranted, granted, shouldRequest, neverAsked) -> {
                    if (allGranted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                })
                .request();
    }
    //endregion
}
