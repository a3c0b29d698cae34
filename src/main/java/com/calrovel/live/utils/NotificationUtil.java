/*
 * Posts status bar notifications on one channel. Both public methods end in notify, which creates
 * the channel on Android 8 and later before building. They differ only in whether a tap opens an
 * activity.
 */
package com.calrovel.live.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送消息的状态栏通知。
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "push";

    /**
     * A notification that only shows the text; the same id replaces the previous one.
     */
    public static void showNotification(Context context, int id, String title, String ticker, String content) {
        // Here ticker and content may differ, whereas the extras variant passes content as both.
        notify(context, id, title, ticker, content, null);
    }

    /**
     * A notification that opens target on tap with modelKey -> model (Serializable) and
     * listKey -> list (Parcelable list) in its extras, e.g. a live room and its room list.
     */
    public static void showNotificationWithExtras(Context context, int id, String title, String content,
                                                  Class<?> target, String modelKey, Serializable model,
                                                  String listKey, ArrayList<? extends Parcelable> list) {
        Intent intent = new Intent(context, target);
        Bundle bundle = new Bundle();
        bundle.putSerializable(modelKey, model);
        bundle.putParcelableArrayList(listKey, list);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE is added only from API 23, where it exists. UPDATE_CURRENT makes a
            // reused PendingIntent carry the newest extras.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // id also serves as the request code, so each notification id keeps its own PendingIntent
        // and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        notify(context, id, title, content, content, pendingIntent);
    }

    private static void notify(Context context, int id, String title, String ticker, String content,
                               PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates it, so the channel's
            // user-visible name follows the latest title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        manager.notify(id, builder.build());
    }
}
