/*
 * Entry screen that creates notification channels, checks connectivity and then routes by the
 * launching intent's requestFrom extra. When online, a handler callback posted from onCreate opens
 * either the disclaimer or the login activity, depending on a stored preference flag; when
 * offline, a no-internet dialog is shown instead. The requestFrom code is dispatched in
 * loadfragemnts to fragment swaps, activity launches or placeholder toasts, while a missing extra
 * falls to the splash fragment. The shared FragmentTransaction field ft is begun in loadfragemnts
 * or onSplash before the handlers that commit it, so those handlers rely on that call order.
 */
package com.alleren.covid19_rajasthan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alleren.covid19_rajasthan.Activity.DisclaimerActivity;
import com.alleren.covid19_rajasthan.Activity.Login;
import com.alleren.covid19_rajasthan.Frames.SomethingWrongFrame;
import com.alleren.covid19_rajasthan.Frames.SplashFrame;
import com.alleren.covid19_rajasthan.Frames.WebFrame;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.NotificationUtil;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared transaction, begun in loadfragemnts or onSplash and later committed by
     * somethingWentWrong or onSplash.
     */
    FragmentTransaction ft;
    Handler handler = new Handler();//For Delaying Login Screen
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    Intent intent;
    /**
     * Committed into frame_container ahead of any dispatch, but only when it is non-null.
     */
    Fragment fragment = null;
    /**
     * Reused for each onWeb call, so keys put by earlier calls stay in it.
     */
    Bundle bundle = new Bundle();
    String requestFrom;
    Button Splashbutton;
    AlertDialog.Builder alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        NotificationUtil.createNotifChannels(this);
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.no_internet);

        // For Data and Intenet Conectivity status
        if (Helper.isConnected(requireContext())) {
            // Runs on the main thread after 10 ms, and only when online, so the fragment dispatch
            // below still runs first and the chosen activity then opens over this one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Disclaimer", MODE_PRIVATE);
                    if (sharedPreferences != null) {

                        // A true disclaimer flag opens DisclaimerActivity; false or an absent key
                        // (the default is false) opens Login.
                        if (sharedPreferences.getBoolean("disclaimer", false)) {
                            Intent intent = new Intent(MainActivity.this, DisclaimerActivity.class);
                            MainActivity.this.startActivity(intent);
                        } else {
                            Intent loginIntent = new Intent(MainActivity.this, Login.class);
                            MainActivity.this.startActivity(loginIntent);
                        }

                    }

                }
            }, 10);
        } else {
            alertDialogBuilder.show();
        }

        // Kept in the field because loadfragemnts reads the requestWeb extra from it for code 3.
        intent = getIntent();
        if (intent.hasExtra("requestFrom")) {
            requestFrom = intent.getExtras().getString("requestFrom");
            loadfragemnts(requestFrom);
        } else {
            // Resetting to 4 makes onSplash begin a fresh transaction, since ft has not been
            // created yet on this path.
            splashState = 4;
            onSplash();
        }
    }

    //Listener to open the Another Screen
    public void loadfragemnts(String requestFrom) {
        // Begun before dispatch because somethingWentWrong and onSplash commit their changes on
        // this same ft.
        ft = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            ft.replace(R.id.frame_container, fragment);
            ft.commit();
        }


        // Codes are compared as strings: for example, "2" opens Login and "1" shows
        // SomethingWrongFrame, while an unmatched code does nothing.
        if (requestFrom == null || requestFrom.isEmpty()) {
            onSplash();
        } else if (requestFrom.equals("1")) {
            somethingWentWrong();
        } else if (requestFrom.equals("2")) {
            onLogin();
        } else if (requestFrom.equals("3")) {
            // Requires a requestWeb extra alongside code 3; only "7" prepares the web frame, and
            // any other value shows a toast.
            String requestWeb = intent.getExtras().getString("requestWeb");
            if (requestWeb.equals("7")) {
                onWeb();
            } else {
                Helper.showToast("Under Development", requireContext());
            }
        } else if (requestFrom.equals("4")) {
            onHospitals();
        } else if (requestFrom.equals("5")) {
            // no screen for this request
        } else if (requestFrom.equals("6")) {
            onForgot();
        } else if (requestFrom.equals("7")) {
            onCoronaSymptoms();
        } else if (requestFrom.equals("8")) {
            onAbout();
        } else if (requestFrom.equals("9")) {
            onDetailedReport();
        } else if (requestFrom.equals("10")) {
            onDetailedReportStats();
        } else if (requestFrom.equals("11")) {
            onLanguage();
        } else if (requestFrom.equals("12")) {
            onCoronaDistrictHospital();
        } else if (requestFrom.equals("13")) {
            // no screen for this request
        }
    }

    // To check corona hospital for each district
    private void onCoronaDistrictHospital() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //Language selection
    private void onLanguage() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    private void onDetailedReport() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //For app description
    private void onAbout() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //Redirect to corona symptomp screen
    private void onCoronaSymptoms() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //Forgot password fragment
    private void onForgot() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //Hospital screen
    private void onHospitals() {
        Helper.showToast("Under Development", getApplicationContext());
    }

    //Placeholder for the live stats screen
    private void onDetailedReportStats() {

    }

    //Prepares the web screen with the requested page
    private void onWeb() {
        // Copies the requestWeb extra into the shared bundle and hands that bundle to a new
        // WebFrame as its arguments.
        String requestWeb = getIntent().getExtras().getString("requestWeb");
        WebFrame webFrame = new WebFrame();
        bundle.putString("requestWeb", requestWeb);
        webFrame.setArguments(bundle);


    }

    //Opens the login screen
    private void onLogin() {

        Intent i = new Intent(getApplicationContext(), Login.class);
        startActivity(i);

    }


    //Screen to load when something goes wrong
    private void somethingWentWrong() {

        // Uses the ft begun in loadfragemnts, so this must only be reached through that method.
        ft.replace(R.id.frame_container, new SomethingWrongFrame());
        ft.commit();
    }

    /**
     * 4 means onSplash must begin its own transaction; it becomes 3 after the first splash, so
     * later calls reuse ft.
     */
    int splashState = 4;

    //Shows the splash screen
    private void onSplash() {
        if (splashState == 4) {
            ft = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                ft.replace(R.id.frame_container, fragment);
                ft.commit();
            }
            splashState = 3;
        }
        // Runs on every call, whichever transaction ft currently holds.
        ft.replace(R.id.frame_container, new SplashFrame());
        ft.commit();
    }


    /**
     * Returns the activity itself, so Helper calls receive this activity as their Context.
     */
    public Context requireContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        String backstack = "";
        ft = getSupportFragmentManager().beginTransaction();
        backstack = ft.getClass().getName();
        backstack = Login.class.getName();
        // Back handling is the default behavior of the superclass.
        super.onBackPressed();
    }


}
