/*
 * Starts an activity, given either its Class or a class name, and can add intent flags. Entries of
 * the first extras map are copied into the intent, and any further maps in the varargs are
 * ignored. Serializable values are stored as Serializable extras and all other values as their
 * String.valueOf text. syncToDcim asks the media scanner to index a URI.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>功能描述：跳转相关</p>
 */
public class IntentUtil {

    /**
     * <p>功能描述：跳转</p>
     *  @param context     上下文
     * @param nextCls     下一个界面
     * @param parameters  参数放这里
     */
    public static <T> void startActivity(Context context, Class<?> nextCls, Map<String, T>... parameters) {
        Intent regIntent = new Intent(context, nextCls);
        if (parameters != null && parameters.length > 0) {
            // A null value fails the instanceof test and is stored as a null String. An Integer 5
            // stays Serializable, while a non-Serializable object is stored as its toString text.
            for (Map.Entry<String, T> entry : parameters[0].entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    regIntent.putExtra(entry.getKey(), entry.getValue() != null ? (Serializable) entry.getValue() : null);
                } else {
                    regIntent.putExtra(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : null);
                }
            }
        }
        context.startActivity(regIntent);
    }

    public static <T> void startActivity(Context context, String className, Map<String, T>... parameters) {
        try {
            // Reflection resolves the class from its fully qualified name. An unknown name is
            // caught below and reported with a toast, and nothing is started.
            Class<?> clazz = Class.forName(className);
            Intent regIntent = new Intent(context, clazz);
            if (parameters != null && parameters.length > 0) {
                for (Map.Entry<String, T> entry : parameters[0].entrySet()) {
                    if (entry.getValue() instanceof Serializable) {
                        regIntent.putExtra(entry.getKey(), entry.getValue() != null ? (Serializable) entry.getValue() : null);
                    } else {
                        regIntent.putExtra(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : null);
                    }
                }
            }
            context.startActivity(regIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showLong("目标Activity不存在，类名错误或未在Manifest中声明");
        }
    }

    /**
     * <p>功能描述：跳转</p>
     *  @param context     上下文
     * @param nextCls     下一个界面
     * @param parameters  参数放这里
     */
    public static <T> void startActivity(Context context, Class nextCls, int flag, Map<String, T>... parameters) {
        Intent regIntent = new Intent(context, nextCls);
        // addFlags adds to any existing flags rather than replacing them, so flag may combine
        // several Intent flag bits.
        regIntent.addFlags(flag);
        if (parameters != null && parameters.length > 0) {
            for (Map.Entry<String, T> entry : parameters[0].entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    regIntent.putExtra(entry.getKey(), entry.getValue() != null ? (Serializable) entry.getValue() : null);
                } else {
                    regIntent.putExtra(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : null);
                }
            }
        }
        context.startActivity(regIntent);
    }

    // 同步刷新图库
    public static void syncToDcim(Context context, Uri uri) {
        // Broadcasts the URI to the media scanner so a newly saved file appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }


}
