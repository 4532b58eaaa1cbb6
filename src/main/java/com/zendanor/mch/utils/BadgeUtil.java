/*
 * Shows an unread count as a launcher badge by posting one notification under a fixed id, so each
 * call replaces the last, and cancels it when the count is zero or negative.
 */
package com.zendanor.mch.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 桌面图标角标：用一条带数量的通知显示未读数，数量为0时清除
 */
public class BadgeUtil {
    private static final String CHANNEL_ID = "badge";
    /**
     * Reusing one id makes each notify replace the previous notification instead of stacking new
     * ones.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void setBadgeCount(Context context, int count, int iconRes) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Zero or negative counts only clear the badge; no channel or notification is created for
        // them.
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels exist only from API 26; creating an existing channel again keeps the user's
        // settings, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未读消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // setNumber supplies the count that launchers show on the badge, e.g. count 5 shows 5 and
        // appears in the text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle("未读消息")
                .setContentText("您有" + count + "条未读消息")
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
