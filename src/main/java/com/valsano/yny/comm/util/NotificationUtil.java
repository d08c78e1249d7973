/*
 * Builds notifications for an ongoing service. On Android O and later it registers a
 * low-importance channel. It creates a builder whose action reopens a given activity, and it can
 * send the user to the app's notification settings. getNotificationBuilder creates the channel
 * itself, so callers need not create it first.
 */
package com.valsano.yny.comm.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.valsano.yny.comm.R;

import unnamed.NotificationChannelFactory;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.annotation.RequiresApi;

/**
 * <p>功能描述：通知相关</p>
 */
public class NotificationUtil {

    //创建通知栏频道
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String createNotificationChannel(String channelID, String channelNAME, Context context) {
        // With IMPORTANCE_LOW, notifications on this channel are shown without sound. Creating an
        // existing ID again keeps its settings.
        NotificationChannel channel = NotificationChannelFactory.create(channelID, channelNAME, NotificationManager.IMPORTANCE_LOW);
        // Light colour and private lock-screen visibility are set on the channel, so they apply to
        // every notification posted to it.
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        // Returns the ID it was given so callers can pass it straight to a builder.
        return channelID;
    }

    /**
     * 检测通知是否可用，不可用时打开通知设置页
     */
    public static NotificationManagerCompat dd(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isNotificationEnabled = notificationManagerCompat.areNotificationsEnabled();
        // When notifications are turned off, the app's notification settings page opens for this
        // package. The manager is returned in either case.
        if (!isNotificationEnabled) {
            Intent localIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(localIntent);
        }
        return notificationManagerCompat;
    }

    /**
     * 建立通知栏
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, Class cls) {
        String channelID = "";
        // The channel ID is ContextUtil's getPkg value and the channel name is ForegroundService.
        // Below Android O no channel is created, and the compat builder ignores the ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android O以上必须建立
            channelID = createNotificationChannel(ContextUtil.getIns().getPkg(), "ForegroundService", context);
        }
        //点击自定义通知栏事件
        PendingIntent pendingIntent = null;
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later call for the same activity
            // update the existing PendingIntent. CLEAR_TOP with SINGLE_TOP reuses a running
            // instance instead of stacking a new one.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        // Ongoing keeps the notification from being swiped away. The action is added only when a
        // target activity was given.
        builder.setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle("service")
                .setSmallIcon(R.mipmap.ic_launcher_c)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_c))
                .setVisibility(Notification.VISIBILITY_PRIVATE);
        if (pendingIntent != null) {
            builder.addAction(R.mipmap.ic_launcher_c, "约你游", pendingIntent);
        }
        return builder;
    }

}
