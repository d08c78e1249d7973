/*
 * Resolves the API host addresses and build type once, at class load, from static fields of the
 * app's BuildConfig class, which it finds through the package name ContextUtil reports. The static
 * block fills the private fields through getHostByFlavors and then copies them into the public
 * finals, so a later call changes only the private fields.
 */
package com.valsano.yny.comm;

import android.text.TextUtils;
import android.util.Log;

import com.valsano.yny.comm.util.ClassUtil;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import java.util.Map;

public class ApiConfig {

    /**
     * Not a compile-time constant, so it is set in textual order; it comes before the static
     * block, so getHost can log with it.
     */
    private static final String TAG = ApiConfig.class.getName();
    public static final int PAGE_SIZE = 12;
    private static String host;
    private static String host2;
    private static String host3;
    private static String buildType;


    public static final String HOST;
    public static final String HOST2;
    public static final String HOST3;
    public static final String BUILD_TYPE;

    /**
     * Tries the key fieldName_flavor, then flavor_fieldName: field "host" with flavor "prod" looks
     * up "host_prod", then "prod_host". Returns an empty string when the flavor has no group, and
     * null when the group has neither key.
     */
    private static String getHost(Class<?> clz, final String fieldName) {
        Map<String, Map<String, String>> map = ClassUtil.groupFieldValues(clz, fieldName);
        String host = "";
        String flavor = ClassUtil.getStaticFiledValue("FLAVOR", clz);
        if (map.containsKey(flavor)) {
            Map<String, String> map2 = map.get(flavor);
            host = map2.get(fieldName + "_" + flavor);
            if (TextUtils.isEmpty(host)) {
                host = map2.get(flavor + "_" + fieldName);
            }
        }
        Log.d(TAG, "初始化接口地址" + fieldName + "：" + host);
        return host;
    }

    public static void getHostByFlavors() {
        try {
            String pkg = ContextUtil.getIns().getPkg();
            Log.d("BUILD_TYPE", "APP主包名：" + pkg);
            Class<?> clz = Class.forName(pkg + ".BuildConfig");
            buildType = ClassUtil.getStaticFiledValue("BUILD_TYPE", clz);
            Log.d("BUILD_TYPE", "BUILD_TYPE：" + buildType);
            host = getHost(clz, "host");
            host2 = getHost(clz, "host2");
            host3 = getHost(clz, "host3");
        } catch (ClassNotFoundException e) {
            // This runs inside the static initializer, so a missing BuildConfig makes class
            // initialization fail.
            throw new RuntimeException(e);
        }
    }

    public static boolean isDebug() {
        if (Constants.DEBUG.equals(BUILD_TYPE)) {
            return true;
        }
        String val = SharedPreferencesUtil.get(Constants.APP_ENV);
        boolean isDebug = false;
        if (!TextUtils.isEmpty(val)) {
            // A non-numeric stored value makes parseInt throw.
            int aei = Integer.parseInt(val);
            if (aei == Constants.APP_ENV_TEST) {
                isDebug = true;
            }
        }
        return isDebug;
    }

    static {
        getHostByFlavors();
        HOST = host;
        HOST2 = host2;
        HOST3 = host3;
        BUILD_TYPE = buildType;
    }


}
