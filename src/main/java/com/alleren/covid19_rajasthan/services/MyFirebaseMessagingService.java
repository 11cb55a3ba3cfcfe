/*
 * Handles two Firebase Cloud Messaging callbacks. A new registration token is sent to CallApi as
 * an intent carrying api_name "update_token" and the token, and CallApi reports it to the server.
 * An incoming message that has a notification part is shown as a local notification through
 * generateTextNotification on the "Covid-19" channel. That method is static, so other code can
 * post the same kind of notification with any Context.
 */
package com.alleren.covid19_rajasthan.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alleren.covid19_rajasthan.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private Context context;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);


        Log.d(TAG, "onNewToken: "+token);
        //Calling service to update the token
        Intent intent = new Intent(this, CallApi.class);
        // These extra keys and the "update_token" value must match the strings CallApi checks, or
        // the intent does nothing.
        intent.putExtra("api_name","update_token");
        intent.putExtra("token",token);
        // startService returns at once; CallApi does the network work on its own worker thread.
        startService(intent);
    }




    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = getApplicationContext();

        //Getting the title and the body
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Title and body are read only from the notification part of the message; a message
        // without one shows nothing.
        if (notification == null) {
            return;
        }
        String title = notification.getTitle();
        String body = notification.getBody();

        //Then here we have the notification
        generateTextNotification(getApplicationContext(), title, body, "Covid-19");

    }



    /**
     * Builds and posts one notification. On Android 8 and later the channelId must name a channel
     * that has already been registered, or the system does not show the notification.
     */
    public static void generateTextNotification(Context context, String title, String body, String channelId) {

        //Getting the notification manager
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Creating a notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // A random id from 0 to 9999 serves as both the pending intent request code and the
        // notification id. Separate messages therefore usually stack, but two that draw the same
        // id replace each other.
        int id = new Random().nextInt(10000);
        Intent intent = new Intent();
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        // setContentText shows a single collapsed line, while BigTextStyle shows the whole body
        // when the notification is expanded. setAutoCancel removes the notification once it is
        // tapped.
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body));

        // Posting with an id that is already showing updates that notification instead of adding a
        // new one.
        manager.notify(id, notificationBuilder.build());
    }

}
