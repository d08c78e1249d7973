/*
 * Asks the server for the newest app version and shows the update dialog when it is newer than the
 * installed one. checkUpdate(Context, boolean...) reads the CLIENT_VER_TYPE meta-data, queries
 * VersionApi and parses the reply into Result<VerInfo>. A code-200 reply with a body goes to
 * checkUpdate(Context, VerInfo, ...), which compares versions through isLatest. isLatest strips
 * the dots and compares whole numbers against the cached versionName. showDialog builds the dialog
 * and wires it to UpdateDialogCallback. Failed requests and non-200 replies show nothing to the
 * user.
 */
package com.valsano.yny.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.download.version.VerInfo;

import unnamed.VersionApi;

public class VersionUtil {

    /** 日志tag */
    private static final String TAG = VersionUtil.class.getName();

    public static String getTag() {
        return TAG;
    }


    /**
     * Lazily cached versionName; it stays empty when the lookup fails, so getVersion retries on
     * the next call.
     */
    private static String sVersion;

    /**
     * 从服务端查询版本信息
     */
    @SuppressLint("HandlerLeak")
    public static void checkUpdate(final Context context, boolean...isManual) {
        String type = ResourceUtil.getMetaDataString("CLIENT_VER_TYPE");

        VersionApi.checkVersion(type, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean success) {
                getTag();
                new StringBuilder().append("checkVerForUpdate() ").append(response);
                Result<VerInfo> result = HttpRequest.getIns().getResult(response, VerInfo.class);
                // Both the 200 code and a non-null body are required; anything else is dropped
                // without showing the user anything.
                if (result.getCode() == 200 && result.getResult() != null) {
                    checkUpdate(context, result.getResult(), isManual);
                } else {
                    getTag();
                    new StringBuilder().append("checkVerForUpdate() 版本获取失败 ").append(result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                getTag();
                new StringBuilder().append("checkVerForUpdate() 版本获取失败 ").append(e.getMessage());
            }
        });
    }

    /**
     * 获取当前版本名称
     */
    public static String getVersion() {
        // Queries the package manager only while the cache is empty, so a failed earlier lookup is
        // retried.
        if (TextUtils.isEmpty(sVersion)) {
            try {
                sVersion = ContextUtil.getIns().getAppContext().getPackageManager().getPackageInfo(ContextUtil.getIns().getPkg(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }


    /**
     * 判断当前版本是否是最新版本
     */
    public static boolean isLatest(String newVer) {
        // A missing server version counts as latest, so no dialog is shown.
        if (TextUtils.isEmpty(newVer)) {
            return true;
        }

        String currentVer = getVersion();
        // An unknown installed version also counts as latest, which prevents prompting when the
        // comparison cannot be made.
        if (TextUtils.isEmpty(currentVer)) {
            return true;
        }

        int currentVersion;
        // Dots are removed and the rest is parsed as one integer, so "1.2.3" becomes 123; any
        // other non-digit text throws NumberFormatException, which this method does not catch.
        int newVersion = Integer.parseInt(newVer.replaceAll("\\.", ""));
        // Everything from the first "-" onward is dropped, so "2.1.0-debug" becomes "2.1.0" and
        // then 210.
        if (currentVer.contains("-")) {
            String[] currentVerLast = currentVer.split("-");
            currentVersion = Integer.parseInt(currentVerLast[0].replaceAll("\\.", ""));
        } else {
            currentVersion = Integer.parseInt(currentVer.replaceAll("\\.", ""));
        }

        // Only a strictly higher server number means an update; for example, 211 against 210
        // returns false, while 210 against 210 returns true.
        if (newVersion > currentVersion) {
            return false;
        }

        return true;
    }


    /**
     * 版本检测
     */
    public static void checkUpdate(Context context, VerInfo verInfo, boolean...isManual) {
        if (!isLatest(verInfo.getVersion())) {
            showDialog(context, verInfo, verInfo.getDownloadApkUrl());
        } else {
            // The toast appears only when the first isManual value is true, so background checks
            // stay silent.
            if(isManual != null && isManual.length > 0 && isManual[0]) {
                ToastUtils.showLong("已是最新版本");
            }
        }
    }


    /**
     * apk更新提示弹框
     *
     * @param context      上下文
     * @param verInfo      版本信息
     * @param apkUrl       下载地址
     * @param callbacks    确认按钮回调
     */
    public static void showDialog(Context context, VerInfo verInfo, String apkUrl, DialogUtil.SimpleCallback... callbacks) {
        // The channel is passed through to UpdateDownloaderFactory, which picks the downloader
        // when the user confirms.
        final int versionChannel = verInfo.getVersionChannel();
        // Any non-zero forceUpdate value marks the update as mandatory.
        boolean forceUpdate = verInfo.getForceUpdate() == 0 ? false : true;
        // For a forced update, a warning line is appended to the server's description.
        String content = verInfo.getUpdateDes() + (forceUpdate ? "\n重要提示：请务必更新本次版本，否则无法正常使用本APP!" : "");
        DialogUtil.Builder builder = new DialogUtil.Builder(context).setTitle("版本更新")
                .setContent(content)
                .setConfrimString("立即使用")
                .setCancelString("暂不更新")
                .setCancelable(!forceUpdate)
                .setGravityCenter(false)
                .setClickCallback(new UpdateDialogCallback(forceUpdate, context, callbacks, apkUrl, versionChannel));

        builder.build().show();
    }


}
