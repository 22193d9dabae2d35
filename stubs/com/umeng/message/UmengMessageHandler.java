// Stand-in for the Umeng push SDK's default handler: shows a push as a notification that opens the app.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Posts each push as a notification, creating its channel on API 26 and up; tapping it launches
 * the app with the title, the text and every extra as intent extras.
 */
public class UmengMessageHandler implements UHandler {
    private static final String CHANNEL = "push";

    public void handleMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(msg.title).setContentText(msg.text)
                .setAutoCancel(true).setContentIntent(getClickPendingIntent(context, msg));
        nm.notify(msg.hashCode(), builder.build());
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("title", msg.title).putExtra("text", msg.text);
        for (Map.Entry<String, String> e : msg.extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return PendingIntent.getActivity(context, msg.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
