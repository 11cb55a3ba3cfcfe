/*
 * Builds a one-time list from the notifications the system reports as active for this app, one row
 * each with the title and text on two lines. The list is read only in onCreate, so it does not
 * refresh while the screen stays open.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.R;

import java.util.ArrayList;

/**
 * Lists the notifications this app is showing now.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<String> items = new ArrayList<>();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            Bundle extras = sbn.getNotification().extras;
            // A notification with no title or no text shows the word "null" on that line, because
            // string concatenation turns a null CharSequence into "null".
            items.add(extras.getCharSequence(Notification.EXTRA_TITLE) + "\n" + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        ListView lvNotifications = findViewById(R.id.lvNotifications);
        // When no notifications are active, the tvEmpty view is shown in place of the list.
        lvNotifications.setEmptyView(findViewById(R.id.tvEmpty));
        lvNotifications.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
