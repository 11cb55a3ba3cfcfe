/*
 * Creates the app's notification channels, and posts, replaces or cancels text notifications
 * through the system NotificationManager. createNotifChannels registers three channels with ids
 * "Covid-19", "Covid-19_Low_Priority" and "High Priority" on Android 8.0 and later. There, the
 * channel name passed to a generate method has to match one of those ids, or the system does not
 * show the notification. Every generate method follows the same steps: it picks an accent color
 * from NOTIFICATION_TYPE, attaches a content intent, and posts under an id that is either given or
 * random. Posting again with the same id replaces the earlier notification, and cancelNotification
 * removes a notification by that id.
 */
package com.alleren.covid19_rajasthan.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.alleren.covid19_rajasthan.R;

import java.util.Random;

public class NotificationUtil {

    public static String KEY_NOTIFY_ID = "key_notify_id";
    public static String KEY_TEXT_REPLY = "key_text_reply";

    public static final String TAG = NotificationUtil.class.getName();

    /**
     * Creating a channel that already exists only updates its name and description, so this can
     * run at every start. Below Android 8.0 it does nothing, since channels exist only from that
     * version on.
     */
    public static void createNotifChannels(Context context) {
        NotificationChannel mChannel;
        NotificationChannel secondChannel;
        NotificationChannel thirdChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("Covid-19", "Covid-19", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Covid-19 Notifications");

            secondChannel = new NotificationChannel("Covid-19_Low_Priority", "Covid-19_Low_Priority", NotificationManager.IMPORTANCE_LOW);
            secondChannel.setDescription("Covid-19 Low Priority Notifications");


            // This id has a space and no "Covid-19" prefix, so senders must pass it exactly as
            // written.
            thirdChannel = new NotificationChannel("High Priority", "High Priority", NotificationManager.IMPORTANCE_HIGH);
            thirdChannel.setDescription("Covid-19 High Priority Notifiaction");


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.createNotificationChannel(secondChannel);
            notificationManager.createNotificationChannel(thirdChannel);
        }
    }

    /**
     * Posts under the caller's notifyId, so a second call with the same id replaces the first
     * notification instead of adding another.
     */
    public static void generateTextNotification(Context context, int notifyId, String title, String contentText, String channelName,
                                                NOTIFICATION_TYPE notification_type, boolean needHighPriority) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        // This is only a starting value; the switch overwrites it for each of the three types. A
        // null notification_type makes the switch throw NullPointerException.
        int color = context.getResources().getColor(R.color.colorPrimary);

        switch (notification_type) {
            case TYPE_ERROR:
                color = Color.RED;
                break;
            case TYPE_INFO:
                color = Color.GREEN;
                break;
            case TYPE_NORMAL:
                color = context.getResources().getColor(R.color.colorPrimary);
                break;
        }

        Intent intent = new Intent();
        // notifyId also serves as the PendingIntent request code, so notifications with different
        // ids get separate PendingIntents. FLAG_ONE_SHOT lets each one be sent only once.
        PendingIntent pIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT); //Intent that is really given to the Notification Manager


        // setPriority takes effect only below Android 8.0. From 8.0 on, the channel's importance
        // decides, so needHighPriority brings a heads-up notification there only when channelName
        // is the high-importance channel.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setTicker(contentText)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setColor(color)
                .setPriority(needHighPriority ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT) //Important for heads-up notification
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Same steps as the overload above, but it leaves out setWhen and picks an id from 0 to
     * 149999. Two calls can draw the same id, and then the later notification replaces the earlier
     * one.
     */
    public static void generateTextNotification(Context context, String title, String contentText, String Channel_NAME,
                                                NOTIFICATION_TYPE notification_type, boolean needHighPriority) {

        Random random = new Random();
        int notifyId = random.nextInt(150000);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Channel_NAME);
        int color = context.getResources().getColor(R.color.colorPrimary);

        switch (notification_type) {
            case TYPE_ERROR:
                color = Color.RED;
                break;
            case TYPE_INFO:
                color = Color.GREEN;
                break;
            case TYPE_NORMAL:
                color = context.getResources().getColor(R.color.colorPrimary);
                break;
        }

        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT); //Intent that is really given to the Notification Manager


        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setTicker(contentText)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setPriority(needHighPriority ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT) //Important for heads-up notification
                .setColor(color)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Builds a minimal notification on the low-importance channel for use while a service runs in
     * the foreground. It has no content intent. On Android 8.0 and later that channel has to
     * exist, through createNotifChannels, before the notification is shown.
     */
    public static Notification getForgroundNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"Covid-19_Low_Priority");
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText("Syncing emails ...");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(context.getResources().getColor(R.color.colorPrimary));
        return builder.build();
    }


    public static void generateTextNotificationWithIntent(Context context, String title, String contentText, PendingIntent pIntent, String Channel_NAME, Bundle intentBundle,
                                                          NOTIFICATION_TYPE notification_type, boolean needHighPriority) {
        // The random id falls in 0 to 14999, a smaller range than the other random overload, so a
        // repeated id, and with it a replaced notification, is more likely here.
        generateTextNotificationWithIntent(context, title, contentText, pIntent, Channel_NAME, new Random().nextInt(15000), notification_type, needHighPriority);
    }


    /**
     * The caller supplies the PendingIntent, so the caller's flags decide what a tap does. Keep
     * the given id, because cancelNotification needs it to remove this notification.
     */
    public static void generateTextNotificationWithIntent(Context context, String title, String contentText, PendingIntent pIntent, String channelName, int notificationId,
                                                          NOTIFICATION_TYPE notification_type, boolean needHighPriority) {


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        int color = context.getResources().getColor(R.color.colorPrimary);

        switch (notification_type) {
            case TYPE_ERROR:
                color = Color.RED;
                break;
            case TYPE_INFO:
                color = Color.GREEN;
                break;
            case TYPE_NORMAL:
                color = context.getResources().getColor(R.color.colorPrimary);
                break;
        }

        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(pIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker(contentText)
                .setColor(color)
                .setAutoCancel(true)
                .setPriority(needHighPriority ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT) //Important for heads-up notification
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Clears the app's posted notifications whatever ids they used; a notification attached to a
     * running foreground service stays.
     */
    public static void cancelNotificationAll(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Selects the accent color: TYPE_NORMAL uses colorPrimary, TYPE_ERROR red and TYPE_INFO green.
     */
    public enum NOTIFICATION_TYPE {
        TYPE_NORMAL, TYPE_ERROR, TYPE_INFO
    }


}
