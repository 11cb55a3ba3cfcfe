/*
 * Robolectric tests for three device-side flows: a camera thumbnail uploaded as a selfie to the
 * stub web service, the location-updates service storing and broadcasting GPS fixes, and the GPS
 * check that asks the user to turn GPS on. The selfie test depends on TestSupport.stub(), which
 * points WebService at the in-process stub and runs AsyncTasks on the calling thread, and on a
 * user kept in SharedPrefUtils before the activity is built. Each test calls idle() to run work
 * posted to the main looper before asserting. tearDown resets the AsyncTask shadow so the executor
 * override does not carry into the next test.
 */
package com.alleren.covid19_rajasthan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alleren.covid19_rajasthan.Activity.DisclaimerActivity;
import com.alleren.covid19_rajasthan.Activity.UploadSelfiActivity;
import com.alleren.covid19_rajasthan.utils.GpsUtils;
import com.alleren.covid19_rajasthan.utils.LocationUpdatesService;
import com.alleren.covid19_rajasthan.utils.LocationUtil;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.assertSent;
import static com.alleren.covid19_rajasthan.TestSupport.lastPosted;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfieAndLocationTest {

    @After
    public void tearDown() {
        // Undoes the inline executor that TestSupport.stub() installs.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void selfieIsUploadedWithKeptMobileAndLocation() {
        WebServiceStub stub = TestSupport.stub();
        // The activity takes the mobile number it sends from this kept user, so it must be stored
        // before the activity is built.
        TestSupport.keepUser("9876543212", "MS", 0.0, "1");
        SharedPrefUtils.setLat(app(), "26.9124");
        SharedPrefUtils.setLng(app(), "75.7873");
        // The stub is started once per JVM and keeps its log across tests, so the test counts
        // earlier posts and asserts growth rather than an absolute size.
        int posts = stub.posted("InsertCOVID_SELFIE_MOBILE").size();
        UploadSelfiActivity activity = Robolectric.buildActivity(UploadSelfiActivity.class).setup().get();
        assertNull(activity.getSupportActionBar()); // its own header only

        // Pressing upload with no photo must show a toast and post nothing, which the unchanged
        // count confirms.
        activity.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please take a selfie first", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, stub.posted("InsertCOVID_SELFIE_MOBILE").size());

        // Robolectric launches no camera, so the test takes the started capture intent and feeds
        // back a RESULT_OK with an 8x8 thumbnail under the "data" extra.
        activity.findViewById(R.id.btnTakeSelfie).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        activity.findViewById(R.id.btnUpload).performClick();
        // The request runs inline, but the reply dialog is posted to the main looper and appears
        // only after this idle.
        idle();

        List<Map<String, String>> sent = stub.posted("InsertCOVID_SELFIE_MOBILE");
        assertEquals(posts + 1, sent.size());
        Map<String, String> f = lastPosted("InsertCOVID_SELFIE_MOBILE");
        assertSent(f, "MOBILE_NO=9876543212", "LATITUDE=26.9124", "LONGITUDE=75.7873");
        // MOB_PHOTO is Base64 text, and 0xFF 0xD8 is the JPEG start-of-image marker, which shows
        // the thumbnail was compressed as JPEG before encoding.
        byte[] jpeg = Base64.getDecoder().decode(f.get("MOB_PHOTO"));
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Selfie uploaded successfully", shadowOf(reply).getMessage().toString());
    }

    @Test
    public void locationServiceKeepsAndBroadcastsGpsFixes() {
        // The permission is granted before the service asks the LocationManager for updates.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationUpdatesService> controller = Robolectric.buildService(LocationUpdatesService.class).create();
        LocationUpdatesService service =
                ((LocationUpdatesService.LocalBinder) controller.get().onBind(new Intent())).getService();
        List<Location> received = new ArrayList<>();
        // The action and extra strings must match the ones the service broadcasts exactly, or
        // received stays empty.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra(
                        "com.google.android.gms.location.sample.locationupdatesforegroundservice.location"));
            }
        }, new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast"));

        // Asking for updates also sets the flag that LocationUtil reads back.
        service.requestLocationUpdates();
        assertTrue(LocationUtil.requestingLocationUpdates(app()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.5854);
        fix.setLongitude(73.7125);
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // The shadow hands the fix to the registered listener, and idle runs any callback posted
        // to the main looper.
        lm.simulateLocation(fix);
        idle();

        // The doubles are kept as strings, so 24.5854 is stored as "24.5854".
        assertEquals("24.5854", SharedPrefUtils.getLat(app()));
        assertEquals("73.7125", SharedPrefUtils.getLng(app()));
        assertEquals(1, received.size());
        assertEquals(73.7125, received.get(0).getLongitude(), 1e-9);

        // Once updates are removed, the flag is cleared and a second fix must cause no new
        // broadcast, so the count stays at one.
        service.removeLocationUpdates();
        assertFalse(LocationUtil.requestingLocationUpdates(app()));
        lm.simulateLocation(new Location(fix));
        idle();
        assertEquals(1, received.size());
    }

    @Test
    public void gpsCheckReportsProviderStateAndAsksToTurnItOn() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        List<Boolean> status = new ArrayList<>();

        // With GPS off, turnGPSOn shows a dialog, and its positive button opens the system
        // location settings.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GpsUtils.getInstance(activity).turnGPSOn(status::add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Clearing the dialog record means a null at the end proves the second call showed no
        // dialog.
        ShadowAlertDialog.reset();
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GpsUtils.getInstance(activity).turnGPSOn(status::add);
        // The list holds one false from the call made with GPS off and one true from the call made
        // with GPS on.
        assertEquals(List.of(false, true), status);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
