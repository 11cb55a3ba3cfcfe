/*
 * Exercises the push and notification paths and the small utilities behind them under Robolectric.
 * Firebase messages go straight into MyFirebaseMessagingService, and a new token is followed into
 * the CallApi service, which runCallApi drives by starting it, idling its private worker looper
 * and then destroying it. Notification results are read back from the shadow of the system
 * NotificationManager through the manager and notifications helpers. Other tests cover the
 * connectivity toast, NotificationUtil's channels, posting and cancelling, PermissionUtil's check
 * and its request for missing permissions only, and Logger appending to a named file.
 */
package com.alleren.covid19_rajasthan;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alleren.covid19_rajasthan.Activity.DisclaimerActivity;
import com.alleren.covid19_rajasthan.services.CallApi;
import com.alleren.covid19_rajasthan.services.MyFirebaseMessagingService;
import com.alleren.covid19_rajasthan.utils.AppData;
import com.alleren.covid19_rajasthan.utils.Logger;
import com.alleren.covid19_rajasthan.utils.NotificationUtil;
import com.alleren.covid19_rajasthan.utils.PermissionUtil;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.assertSent;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndNotificationTest {

    @After
    public void tearDown() {
        // Resets the AsyncTask shadow after each test, so pending work does not carry over.
        ShadowPausedAsyncTask.reset();
    }

    private NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Runs CallApi as the host does and waits for its worker thread. */
    private void runCallApi(Intent intent) {
        // startCommand(0, 1) passes no flags and start id 1, as a first start from the system
        // would.
        ServiceController<CallApi> controller = Robolectric.buildService(CallApi.class, intent).create().startCommand(0, 1);
        // The service queues its work on a looper kept in the private mServiceLooper field;
        // reading that field by reflection lets the test run the looper, which idling the main
        // looper does not reach.
        Looper worker = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
        // Idling the worker runs the queued intent to the end, including its post to the stub,
        // before the service is destroyed.
        shadowOf(worker).idle();
        // Destroying after each run lets the same test start the service again from create.
        controller.destroy();
    }

    @Test
    public void pushMessageShowsNotificationOnCovidChannel() {
        // A launched MainActivity comes before the push, as it would in the running app.
        Robolectric.buildActivity(MainActivity.class).setup();
        Bundle data = new Bundle();
        // Keys under the gcm.n. prefix give the RemoteMessage a notification part with this title
        // and body; the data-only message further down has none.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Advisory");
        data.putString("gcm.n.body", "Stay at home");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        // The Covid-19 channel must exist and hold the single notification, whose extras carry the
        // pushed title and body.
        assertNotNull(manager().getNotificationChannel("Covid-19"));
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Covid-19", shown.get(0).getChannelId());
        assertEquals("Advisory", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stay at home", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // A message with only data must post nothing, so the count stays at one.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("advisory", "Stay at home");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, notifications().getAllNotifications().size());
        }

    @Test
    public void newTokenReLogsInThroughCallApiAndKeepsReturnedUser() {
        WebServiceStub stub = TestSupport.stub();
        // The kept user has RES7 XX, so any other value afterwards shows that the service reply
        // was saved over it.
        TestSupport.keepUser("9876543212", "XX", 0.0, "1");
        // A new token is not posted from here; it starts CallApi with api_name update_token, and
        // the test then runs that intent itself.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-j13");
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(CallApi.class.getName(), started.getComponent().getClassName());
        assertEquals("update_token", started.getStringExtra("api_name"));

        // Baseline count; each CallApi run that has a usable token and a stored user should add
        // exactly one login post.
        int posts = stub.posted("GetCovidUserInfoInsertLogin").size();
        runCallApi(started);
        List<Map<String, String>> sent = stub.posted("GetCovidUserInfoInsertLogin");
        assertEquals(posts + 1, sent.size());
        // The re-login sends the stored mobile and the new token, and the reply for that number
        // replaces the stored user, giving RES7 MS and the name Anil Meena.
        assertSent(sent.get(posts), "MOBILENUMBER=9876543212", "TOKEN=token-j13");
        assertEquals("MS", SharedPrefUtils.getUserInfo(app()).getRES7());
        assertEquals("Anil Meena", SharedPrefUtils.getUserInfo(app()).getUSERNAME());

        TestSupport.keepUser("9000000009", "XX", 0.0, "1"); // no such user: the empty reply keeps the stored one
        runCallApi(started);
        assertEquals("XX", SharedPrefUtils.getUserInfo(app()).getRES7());
        // The run for the unknown number still posted once, so the baseline moves up by one.
        posts++;

        // A blank token and then a missing stored user each end the run without posting, so the
        // final count is only one above the moved baseline.
        runCallApi(new Intent(started).putExtra("token", " "));
        SharedPrefUtils.setUserInfo(app(), null);
        runCallApi(started);
        assertEquals(posts + 1, stub.posted("GetCovidUserInfoInsertLogin").size());
    }

    @Test
    public void connectivityChangeToastNamesConnection() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi before the broadcast, so the receiver
        // reports Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle delivers the broadcast on the main looper before the toast is read.
        idle();
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());

        // After going offline, the same broadcast must produce the no-connection toast.
        TestSupport.goOffline();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationUtilPostsAndCancels() {
        // One call must create three channels.
        NotificationUtil.createNotifChannels(app());
        assertEquals(3, notifications().getNotificationChannels().size());

        // Id 7 goes to the High Priority channel with the error type, which must colour it red;
        // the info type below must give green.
        NotificationUtil.generateTextNotification(app(), 7, "Alert", "Test result due", "High Priority",
                NotificationUtil.NOTIFICATION_TYPE.TYPE_ERROR, true);
        Notification text = notifications().getNotification(7);
        assertEquals("High Priority", text.getChannelId());
        assertEquals("Alert", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Color.RED, text.color);

        PendingIntent tap = PendingIntent.getActivity(app(), 1, new Intent(app(), MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The notification must carry this exact PendingIntent as its content intent.
        NotificationUtil.generateTextNotificationWithIntent(app(), "Info", "Open app", tap, "Covid-19", 8,
                NotificationUtil.NOTIFICATION_TYPE.TYPE_INFO, false);
        assertEquals(tap, notifications().getNotification(8).contentIntent);
        assertEquals(Color.GREEN, notifications().getNotification(8).color);

        // The foreground notification uses the low-priority channel and the app name as its title.
        Notification foreground = NotificationUtil.getForgroundNotification(app());
        assertEquals("Covid-19_Low_Priority", foreground.getChannelId());
        assertEquals(app().getString(R.string.app_name), foreground.extras.getString(Notification.EXTRA_TITLE));

        // Cancelling id 7 must leave id 8 in place; cancelling all must empty the manager.
        NotificationUtil.cancelNotification(app(), 7);
        assertNull(notifications().getNotification(7));
        assertNotNull(notifications().getNotification(8));
        NotificationUtil.cancelNotificationAll(app());
        assertEquals(0, notifications().size());
    }

    @Test
    public void permissionUtilChecksAndRequestsMissingOnes() {
        // DisclaimerActivity here only serves as the host activity for the permission calls.
        Activity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        String[] wanted = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // checkPermission is true only when every listed permission is granted, so coarse location
        // alone still fails.
        assertFalse(PermissionUtil.checkPermission(activity, wanted));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(PermissionUtil.checkPermission(activity, wanted));
        // requestPermission asks only for the permissions still missing, here fine location alone,
        // under request code 42.
        PermissionUtil.requestPermission(activity, wanted, 42);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(42, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(PermissionUtil.checkPermission(activity, wanted));
        // With both granted, a request under code 43 asks for nothing, so the last request stays
        // 42.
        PermissionUtil.requestPermission(activity, wanted, 43);
        assertEquals(42, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void loggerAppendsLinesToItsNamedFile() throws Exception {
        // getInstance takes a file name, and the file is then looked up under AppData.PATH.
        Logger logger = Logger.getInstance("named.txt");
        logger.i("LoggerTest", "first line");
        logger.e("LoggerTest", "second line");
        File file = new File(AppData.PATH, "named.txt");
        // Each call must add one line ending in the level letter, the tag and the message,
        // separated by tabs; the prefix before them is not checked.
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith("I : \tLoggerTest\tfirst line"));
        assertTrue(lines.get(1).endsWith("E : \tLoggerTest\tsecond line"));
    }
}
