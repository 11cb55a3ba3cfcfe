/*
 * Drives the launch, disclaimer and login screens under Robolectric and checks which screen each
 * one starts next. Launch tests build MainActivity, advance the paused main looper by virtual time
 * and read the started intent through nextStarted, which fails when nothing was started. Login
 * tests go through loginWith, which installs the web service stub, types a number, clicks login
 * and idles before handing the activity back. Within one test, the stored user and the disclaimer
 * preference carry over from screen to screen, and the kept-user and disclaimer checks rely on
 * that.
 */
package com.alleren.covid19_rajasthan;

import android.content.Intent;
import android.widget.EditText;

import com.alleren.covid19_rajasthan.Activity.Dashboard_Map_Activity;
import com.alleren.covid19_rajasthan.Activity.DisclaimerActivity;
import com.alleren.covid19_rajasthan.Activity.Login;
import com.alleren.covid19_rajasthan.Frames.SomethingWrongFrame;
import com.alleren.covid19_rajasthan.Frames.SplashFrame;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.os.Looper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    @After
    public void tearDown() {
        // Resets the paused AsyncTask shadow, including any executor a test overrode, so
        // background work from one test cannot run in the next.
        ShadowPausedAsyncTask.reset();
    }

    private Intent nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later null check
        // sees only screens started after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    @Test
    public void onlineLaunchShowsSplashThenLoginOrDisclaimer() {
        // ACTION_MAIN matches a launcher start; setup runs the activity through create, start and
        // resume, and the splash fragment must already sit in the frame container by then.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SplashFrame);

        // Advancing the main looper by 10 ms of virtual time runs whatever the splash posted for
        // that window, so a start on a short delay is also counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
        // Five more seconds must start nothing further, so the splash opens exactly one screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the disclaimer preference set to true, the next launch must open DisclaimerActivity
        // instead of Login; commit writes it before the new activity is built.
        app().getSharedPreferences("Disclaimer", 0).edit().putBoolean("disclaimer", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(DisclaimerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void offlineLaunchShowsNoInternetAndStays() {
        // Offline, launch must start nothing even after five seconds and show the no_internet
        // alert instead.
        TestSupport.goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app().getString(R.string.no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * requestFrom and requestWeb go in as string extras, and a null requestWeb still adds its key
     * with no value.
     */
    private MainActivity launchWith(String requestFrom, String requestWeb) {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("requestFrom", requestFrom).putExtra("requestWeb", requestWeb);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void requestFromCodesPickTheScreen() {
        // Code 1 keeps MainActivity and shows SomethingWrongFrame, code 2 starts Login, and code 3
        // with requestWeb 5 only toasts Under Development.
        MainActivity main = launchWith("1", null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SomethingWrongFrame);

        main = launchWith("2", null);
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());

        launchWith("3", "5");
        assertEquals("Under Development", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disclaimerGoesOnToLogin() {
        // DisclaimerActivity is built on its own; its continue button must start Login directly.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        disclaimer.findViewById(R.id.btnContinue).performClick();
        assertEquals(Login.class.getName(), nextStarted(disclaimer).getComponent().getClassName());
    }

    private Login loginWith(String number) {
        // The stub is installed before the activity is built, so the login click posts to it.
        TestSupport.stub();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobileNumber)).setText(number);
        login.findViewById(R.id.btnLogin).performClick();
        // idle lets the login request and its callback finish before the caller checks the
        // outcome.
        idle();
        return login;
    }

    @Test
    public void seededNumberLogsInAndOpensDashboard() {
        // Clearing the stored user makes Login show its form instead of forwarding at once, as a
        // kept user does below.
        SharedPrefUtils.setUserInfo(app(), null);
        Login login = loginWith("9876543211");
        // 9876543211 is a number the stub knows; its reply is stored as the user, with RES7 BS.
        assertEquals("9876543211", SharedPrefUtils.getUserInfo(app()).getMOBILENO());
        assertEquals("BS", SharedPrefUtils.getUserInfo(app()).getRES7());
        assertEquals(Dashboard_Map_Activity.class.getName(), nextStarted(login).getComponent().getClassName());

        // a kept user skips the login screen
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        // Now that a user is stored, a fresh Login forwards to the dashboard and finishes itself
        // during setup.
        assertEquals(Dashboard_Map_Activity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void unknownAndBlankNumbersAreRefused() {
        SharedPrefUtils.setUserInfo(app(), null);
        WebServiceStub stub = TestSupport.stub();
        // Baseline count of login posts; of the three attempts below, only the unknown number may
        // add one.
        int posts = stub.posted("GetCovidUserInfoInsertLogin").size();

        Login login = loginWith("9000000001");
        // An unknown number stores no user, starts nothing and shows the not_registered alert.
        assertNull(SharedPrefUtils.getUserInfo(app()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(app().getString(R.string.not_registered), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Blank and five-digit numbers are refused with a toast before any request is made.
        loginWith("");
        assertEquals(app().getString(R.string.please_enter_your_mobile_number), ShadowToast.getTextOfLatestToast());
        loginWith("98765");
        assertEquals(app().getString(R.string.please_enter_valid_mobile_number), ShadowToast.getTextOfLatestToast());
        // Three attempts and one post: only the ten-digit unknown number reached the service.
        assertEquals(posts + 1, stub.posted("GetCovidUserInfoInsertLogin").size());
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());
    }
}
