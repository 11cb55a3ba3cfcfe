/*
 * Drives the dashboard screen under Robolectric against the stub web service. It covers statistics
 * fetching and caching, location service binding across screen changes and permission answers,
 * tile visibility by user type, navigation, the notification list and logout. Each test keeps a
 * user through TestSupport.keepUser, calls grant when it needs location, and opens the dashboard
 * with open, which idles until queued work is done. The statistics cache is emptied before every
 * test so the first open fetches. Firebase instances and paused AsyncTasks are reset after each
 * test so nothing carries over into the next.
 */
package com.alleren.covid19_rajasthan;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alleren.covid19_rajasthan.Activity.Dashboard_Map_Activity;
import com.alleren.covid19_rajasthan.Activity.HowAreYouFeelingTodayActivity;
import com.alleren.covid19_rajasthan.Activity.Login;
import com.alleren.covid19_rajasthan.Activity.NotificationActivity;
import com.alleren.covid19_rajasthan.Activity.WebMapActivity;
import com.alleren.covid19_rajasthan.pojo.SettingsPojo;
import com.alleren.covid19_rajasthan.utils.LocationUpdatesService;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.text;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static com.alleren.covid19_rajasthan.TestSupport.keepUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Fixes the tile order used by visibleTiles; the expected 1/0 lists in
     * userTypeHidesTilesAndQuarantinePromptsBaseLocation follow it position by position.
     */
    private static final int[] TILES = {R.id.viewFamilyAssessment, R.id.viewFamilySurvey, R.id.viewHouAreYou,
            R.id.viewRapidTest, R.id.viewUpdateRapidTest, R.id.viewUploadSelfie, R.id.viewVoilationReport};

    private WebServiceStub stub;

    @Before
    public void setUp() {
        // Firebase is initialized fresh for each test and cleared in tearDown, so every test
        // starts with exactly one default instance.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        stub = TestSupport.stub();
        // A null cache makes the dashboard fetch on open, unless a test writes its own cache
        // before opening.
        SharedPrefUtils.setStatistics(app(), null);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        // Drops AsyncTasks left queued by one test so they can't run during the next.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds and creates the service and registers its binder for the service's component, so a
     * bindService from the dashboard connects to it. It also grants the location and storage
     * permissions. The controller is returned so a test can destroy this service later.
     */
    private static ServiceController<LocationUpdatesService> grant() { // and the bound service hands back its binder, as on a device
        ServiceController<LocationUpdatesService> service = Robolectric.buildService(LocationUpdatesService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), LocationUpdatesService.class),
                service.get().onBind(null));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return service;
    }

    /**
     * setup runs create, start and resume, and idle then lets the statistics request and other
     * queued work finish before any assertion.
     */
    private static Dashboard_Map_Activity open() {
        Dashboard_Map_Activity dashboard = Robolectric.buildActivity(Dashboard_Map_Activity.class).setup().get();
        idle();
        return dashboard;
    }

    /**
     * Takes the next started intent and checks its target class. If nothing was started, the test
     * fails with a NullPointerException.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds a cached statistics object with the given positive count and time, plus a fixed
     * critical count of 7 and cured count of 9, which freshCacheIsShownOldCacheIsFetched expects
     * on screen.
     */
    private static SettingsPojo cache(int positive, long time) {
        SettingsPojo pojo = new SettingsPojo();
        pojo.setPositiveCases(positive);
        pojo.setCritical(7);
        pojo.setCured(9);
        pojo.setStatisticsTime(time);
        return pojo;
    }

    /**
     * Asks the stub directly, so this request also counts in posted("GetCovidStatistic"). Callers
     * therefore take that count after calling this. The reported value is rounded to a long, so
     * 3.0 gives 3.
     */
    private long stubPositives() throws Exception {
        return Math.round(new WebService().getStatistics().getPOSITIVECASESCOUNT());
    }

    /**
     * Calls the listener SwipeRefreshLayout keeps in its private mListener field, which has the
     * same effect as a pull-to-refresh without any touch events.
     */
    private void refresh(Dashboard_Map_Activity dashboard) {
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeRefreshDashboard);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
    }

    @Test // a kept user's dashboard fetches, shows and caches the stub's counts; refresh and offline
    public void statisticsAreFetchedShownAndCached() throws Exception {
        keepUser("9876543213", "SU", 0.0, "1");
        grant();
        // Posts one Positive test result before counting; the next lines check that the stub then
        // reports at least one positive case.
        new WebService().setCovidMemberMedicalTest("", "", "Test Person", "9000000101", "Addr", "30", "M", "0", "0", "U", "101",
                "Positive", "26.9", "75.8", "9876543213", "", "", "", "", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                                "", "", "", "0", "", "", "", "", "", "", "", "", "", "", "");
        long positives = stubPositives();
        assertTrue(positives >= 1);
        // A baseline that already includes stubPositives' own request, so the later checks count
        // only the requests the dashboard adds.
        int fetches = stub.posted("GetCovidStatistic").size();

        Dashboard_Map_Activity dashboard = open();
        // Opening with an empty cache makes exactly one new fetch, and its count is shown and
        // cached.
        assertEquals(fetches + 1, stub.posted("GetCovidStatistic").size());
        assertEquals(String.valueOf(positives), text(dashboard, R.id.txtPositiveCount));
        SettingsPojo cached = SharedPrefUtils.getStatistics(app());
        assertEquals(positives, cached.getPositiveCases());
        // The cache is stamped with the fetch time, so it must be less than a minute old.
        assertTrue(System.currentTimeMillis() - cached.getStatisticsTime() < 60_000);

        refresh(dashboard);
        assertEquals(fetches + 2, stub.posted("GetCovidStatistic").size());

        // Offline, a refresh sends no request. It shows the no-connection dialog and toast instead
        // and leaves the progress dialog hidden.
        TestSupport.goOffline();
        refresh(dashboard);
        assertEquals(fetches + 2, stub.posted("GetCovidStatistic").size());
        assertEquals("Internet connection not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Please check your internet connectivity", ShadowToast.getTextOfLatestToast());
        assertFalse(ReflectionHelpers.<ProgressDialog>getField(dashboard, "progressDialog").isShowing());
        }

    @Test // a fresh cache is shown without a request, an old one is fetched again
    public void freshCacheIsShownOldCacheIsFetched() throws Exception {
        keepUser("9876543213", "SU", 0.0, "1");
        grant();
        long positives = stubPositives();
        int fetches = stub.posted("GetCovidStatistic").size();

        // A cache stamped now is still inside the refresh interval. The dashboard shows 4242, 7
        // and 9 from it and posts nothing.
        SharedPrefUtils.setStatistics(app(), cache(4242, System.currentTimeMillis()));
        Dashboard_Map_Activity dashboard = open();
        assertEquals(fetches, stub.posted("GetCovidStatistic").size());
        assertEquals("4242", text(dashboard, R.id.txtPositiveCount));
        assertEquals("7", text(dashboard, R.id.txtCriticalCount));
        assertEquals("9", text(dashboard, R.id.txtRecoveredCount));

        // Two hours is 7,200,000 ms, past Helper's 3,600,000 ms refresh interval. Here the test
        // expects one new fetch whose count replaces 4242 both on screen and in the cache.
        SharedPrefUtils.setStatistics(app(), cache(4242, System.currentTimeMillis() - 2 * 60 * 60 * 1000L));
        dashboard = open();
        assertEquals(fetches + 1, stub.posted("GetCovidStatistic").size());
        assertEquals(String.valueOf(positives), text(dashboard, R.id.txtPositiveCount));
        assertEquals(positives, SharedPrefUtils.getStatistics(app()).getPositiveCases());
    }

    @Test // back from another screen the dashboard binds the location service again, so new fixes are kept
    public void locationIsKeptAfterComingBackToTheDashboard() {
        keepUser("9876543213", "SU", 0.0, "1");
        ServiceController<LocationUpdatesService> first = grant();
        ActivityController<Dashboard_Map_Activity> controller = Robolectric.buildActivity(Dashboard_Map_Activity.class).setup();
        idle();
        // Opening another screen and then pausing and stopping the dashboard must leave no bound
        // service connection.
        controller.get().findViewById(R.id.viewHouAreYou).performClick();
        next(controller.get(), HowAreYouFeelingTodayActivity.class);
        controller.pause().stop();
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
        // The first service is ended so that the rebind below can only reach the fresh service the
        // second grant registers.
        first.destroy(); // as on a device, the last unbind ends the service

        grant();
        // Restarting and resuming the dashboard must bind again, and the single connection checked
        // at the end shows that it did.
        controller.restart().resume();
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.91);
        fix.setLongitude(75.79);
        // A fix fed to the shadow LocationManager reaches the listener only if the resumed
        // dashboard started updates on the new service. The saved latitude "26.91" proves it did.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals("26.91", SharedPrefUtils.getLat(app()));
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
    }

    @Test // location held and storage refused again: the answer to the storage request still starts location
    public void locationStartsWhenOnlyStorageIsRefused() {
        keepUser("9876543213", "SU", 0.0, "1");
        grant();
        // Location stays granted while both storage permissions are denied. The dashboard asks for
        // exactly those two and binds nothing yet.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dashboard_Map_Activity dashboard = open();
        String[] asked = shadowOf(dashboard).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());

        // Both storage answers come back denied, yet the dashboard still binds the location
        // service.
        dashboard.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
    }

    /**
     * Keeps a user of the given type and returns 1 or 0 for each entry of TILES. Both GONE and
     * INVISIBLE count as 0.
     */
    private static List<Integer> visibleTiles(String mobile, String res7) {
        keepUser(mobile, res7, 0.0, "1");
        Dashboard_Map_Activity dashboard = open();
        Integer[] visible = new Integer[TILES.length];
        for (int i = 0; i < TILES.length; i++) {
            visible[i] = dashboard.findViewById(TILES[i]).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return Arrays.asList(visible);
    }

    @Test // RES7 hides tiles; a quarantined user without a base location is sent to set it
    public void userTypeHidesTilesAndQuarantinePromptsBaseLocation() {
        // Read these lists against TILES. For example, PT shows assessment, how-are-you, selfie
        // and violation report, but hides the survey and both rapid test tiles. SU shows all
        // seven.
        assertEquals(Arrays.asList(1, 0, 1, 0, 0, 1, 1), visibleTiles("9876543210", "PT"));
        assertEquals(Arrays.asList(1, 1, 1, 0, 0, 1, 0), visibleTiles("9876543211", "BS"));
        assertEquals(Arrays.asList(1, 0, 1, 1, 1, 1, 0), visibleTiles("9876543212", "MS"));
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1), visibleTiles("9876543213", "SU"));
        // None of the four users kept with 0.0 and "1" brings up any alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Kept with 1.0 and "0" instead, the same PT user gets the set-base-location prompt. Its
        // positive button opens the web map with request code "11".
        keepUser("9876543210", "PT", 1.0, "0");
        Dashboard_Map_Activity dashboard = open();
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.set_base_location), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent web = next(dashboard, WebMapActivity.class);
        assertEquals("11", web.getStringExtra("requestWeb"));
        assertLoads(web, 11);
    }

    /**
     * Builds the web screen from the intent and checks its fragment's WebView loaded web_pages
     * entry code − 1. For example, code 11 loads index 10.
     */
    private static void assertLoads(Intent intent, int code) {
        WebMapActivity web = Robolectric.buildActivity(WebMapActivity.class, intent).setup().get();
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals(web.getResources().getStringArray(R.array.web_pages)[code - 1], shadowOf(view).getLastLoadedUrl());
    }

    @Test // tiles, drawer item, COVID map and bell open their screens; web pages load by code
    public void tilesAndDrawerOpenTheirScreens() {
        keepUser("9876543213", "SU", 0.0, "1");
        Dashboard_Map_Activity dashboard = open();

        dashboard.findViewById(R.id.viewHouAreYou).performClick();
        next(dashboard, HowAreYouFeelingTodayActivity.class);

        dashboard.findViewById(R.id.viewVoilationReport).performClick();
        Intent web = next(dashboard, WebMapActivity.class);
        assertEquals("10", web.getStringExtra("requestWeb"));
        assertLoads(web, 10);

        com.google.android.material.navigation.NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The drawer item handler is called directly, and its true result means the item was
        // handled.
        assertTrue(dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_cm_message)));
        web = next(dashboard, WebMapActivity.class);
        assertEquals("1", web.getStringExtra("requestWeb"));
        assertLoads(web, 1);

        dashboard.findViewById(R.id.viewCheckoutCovidDashboard).performClick();
        web = next(dashboard, WebMapActivity.class);
        assertEquals("9", web.getStringExtra("requestWeb"));
        assertLoads(web, 9);

        dashboard.findViewById(R.id.imgNotification).performClick();
        next(dashboard, NotificationActivity.class);
    }

    @Test // the notification screen lists active notifications, or its empty view
    public void notificationScreenListsActiveNotifications() {
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertNull(empty.getSupportActionBar()); // its own header only
        assertEquals(0, ((ListView) empty.findViewById(R.id.lvNotifications)).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created first because the notification below is built for that channel
        // id.
        manager.createNotificationChannel(new NotificationChannel("Covid-19", "Covid-19", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(5, new Notification.Builder(app(), "Covid-19").setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle("Alert").setContentText("Stay home").build());
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvNotifications);
        assertEquals(1, lv.getCount());
        // Each active notification appears as its title, a newline, then its text.
        assertEquals("Alert\nStay home", lv.getItemAtPosition(0));
        assertEquals(View.GONE, list.findViewById(R.id.tvEmpty).getVisibility());
    }

    /**
     * The drawer animates its slide. Advancing the looper a second and computing the scroll once
     * more brings it to its end state, so isDrawerOpen sees the result.
     */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        idle();
    }

    @Test // logout clears the kept user and opens Login; the menu button toggles the drawer
    public void logoutAndDrawerToggle() {
        keepUser("9876543211", "BS", 0.0, "1");
        Dashboard_Map_Activity dashboard = open();

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        dashboard.findViewById(R.id.imgMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        dashboard.findViewById(R.id.imgMenu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Logout asks for confirmation in an AppCompat dialog. Its positive button clears the kept
        // user, starts Login with requestFrom "2" and finishes the dashboard.
        dashboard.findViewById(R.id.logout).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(SharedPrefUtils.getUserInfo(app()));
        Intent login = next(dashboard, Login.class);
        assertEquals("2", login.getStringExtra("requestFrom"));
        assertTrue(dashboard.isFinishing());
    }
}
