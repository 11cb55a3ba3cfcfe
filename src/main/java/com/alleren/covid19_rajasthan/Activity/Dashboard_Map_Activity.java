/*
 * Runs the main dashboard screen. It shows three case counts (positive, critical, recovered), a
 * navigation drawer and tiles that open other screens, and it keeps a bound LocationUpdatesService
 * running while location permission is held. onCreate first sends the Firebase instance token to
 * the CallApi service and wires the views. It then binds the service and shows counts, either
 * cached or fetched through StatisticsTask, or it asks for permissions, in which case
 * onRequestPermissionsResult repeats the bind-and-load step. Lifecycle methods pair binding with
 * unbinding (onStop, onRestart) and receiver registration with unregistration (onResume, onPause),
 * while StatisticsTask writes fetched counts to the views and caches them with a timestamp.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.SettingsPojo;
import com.alleren.covid19_rajasthan.pojo.Statistics;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.services.CallApi;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.GpsUtils;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.LocationUpdatesService;
import com.alleren.covid19_rajasthan.utils.LocationUtil;
import com.alleren.covid19_rajasthan.utils.PermissionUtil;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles drawer item selection and shared preference changes in one class; the preference
 * listener is registered in onStart and removed in onStop, so it is only live between those two
 * calls.
 */
public class Dashboard_Map_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "Dashboard_Map_Activity";

    AlertDialog.Builder builder;
    private AppBarConfiguration mAppBarConfiguration;

    NavigationView navigationView;

    /**
     * Of these count views, onCreate looks up eight by id and the rest stay null until something
     * assigns them. Only the positive, critical and recovered views are ever written, by
     * onCreate's cache branch, by onRequestPermissionsResult and by StatisticsTask.
     */
    TextView txtDeathsCount, txtRecoveredCount, txtPositiveCount, txtQuarentineTotalCount, txtNegativeCount,
            txtQuarantinedCount, txtPersonQuarantineCenterCount, txtTotalCount,
            txtScreeningCount, txtSurvelianceCompleted,
            txtReportsReceivedConfirmed, txtSampleSentCount, txtCriticalCount, txtNonCriticalCount,
            iformationText;
    String urlcovid;

    /**
     * Reused by onOptionsItemSelected to clear the "Reg" preferences file on logout from the
     * options menu.
     */
    private SharedPreferences.Editor editor;
    /**
     * A single dialog shared by the swipe refresh handler, getdetails and StatisticsTask. It is
     * built once in onCreate before anything can call getdetails, and it is dismissed rather than
     * recreated, so the same instance can be shown again on the next refresh.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog progressDialog1;
    private Button mRequestLocationUpdatesButton;

    private Button mRemoveLocationUpdatesButton;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; onLogout checks it
     * before asking the service to stop updates.
     */
    private LocationUpdatesService mService = null;
    /**
     * Set true only once the connection callback arrives and set false by onStop or a lost
     * connection. onStop unbinds only when it is true, and onRestart binds again only when it is
     * false.
     */
    private boolean mBound = false;

    TextView accuracyText;

    /**
     * The same connection object is passed to every bindService call and to unbindService, which
     * must receive the instance used for binding to release it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service hands back its LocalBinder for this in-process bind,
            // giving direct access to the service object.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // Location updates start as soon as a connection is made, so each bind from onCreate,
            // onRestart or the permission result also starts updates.
            mService.requestLocationUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service connection is lost unexpectedly, not on a
            // normal unbindService, which is why onStop clears mBound itself.
            mService = null;
            mBound = false;
        }
    };
    /**
     * Receiver for broadcasts sent by {@link LocationUpdatesService}.
     */
    private MyReceiver myReceiver;
    private BroadcastReceiver MyReceiver = null;


    /**
     * Order matters here. The count views and progressDialog must exist before the permission
     * branch runs, because that branch may call getdetails at once, and StatisticsTask then shows
     * the dialog and writes to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here so that onResume and onPause always register and unregister the same
        // receiver instance.
        myReceiver = new MyReceiver();
        setContentView(R.layout.activity_dashboard__map_);
        // The token lookup is asynchronous. The listener is scoped to this activity, so Google
        // Play services drops it if the activity stops before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                       String  newToken = instanceIdResult.getToken();
                        Log.e("newToken", "token received");
                        // The token is handed to the CallApi service under api_name
                        // "update_token"; the upload itself happens inside that service, not here.
                        Intent intent=new Intent(Dashboard_Map_Activity.this, CallApi.class);
                        intent.putExtra("api_name","update_token");
                        intent.putExtra("token",newToken);
                        startService(intent);
                    }
                });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        View hView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        // Toggles the drawer from the custom menu icon: it opens if closed and closes if open. The
        // drawer is looked up again on each click.
        findViewById(R.id.imgMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.openDrawer(Gravity.LEFT);
                else
                    drawerLayout.closeDrawer(Gravity.LEFT);

            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogout();
            }
        });
        txtReportsReceivedConfirmed = findViewById(R.id.txtReportsReceivedConfirmed);

        txtRecoveredCount = findViewById(R.id.txtRecoveredCount);

        txtCriticalCount = findViewById(R.id.txtCriticalCount);
        txtNonCriticalCount = findViewById(R.id.txtNonCriticalCount);
        txtPersonQuarantineCenterCount = findViewById(R.id.txtPersonQuarantineCenterCount);
        txtQuarantinedCount = findViewById(R.id.txtQuarantinedCount);

        txtPositiveCount = findViewById(R.id.txtPositiveCount);
        txtNegativeCount = findViewById(R.id.txtNegetiveCount);

        viewCheckoutCovidDashboard = findViewById(R.id.viewCheckoutCovidDashboard);

        // Touching outside does not dismiss it. It is normally closed by getdetails when offline,
        // or by StatisticsTask when a fetch completes with the activity still present.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Getting details. Please wait.");
        progressDialog.setCanceledOnTouchOutside(false);


        url = "https://gis.rajasthan.gov.in/rajasthan/rest/services/Health/COVID19_Thematic/MapServer/0";
        url1 = "https://gis.rajasthan.gov.in/rajasthan/rest/services/Common/Admin_Hollow/MapServer";
        urlcovid = "http://gis.rajasthan.gov.in/rajasthan/rest/services/Health/COVID19_Thematic/MapServer/1";
        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshDashboard);
        // A pull always fetches again and skips the cache-age check used in onCreate. The refresh
        // spinner is stopped at once, and the progress dialog shows progress instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.show();
                getdetails();
            }
        });
        findViewById(R.id.imgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard_Map_Activity.this, NotificationActivity.class));
            }
        });

        // The tile sends "9" in both extras, the same pair goWebActivity("9") would send.
        viewCheckoutCovidDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard_Map_Activity.this, WebMapActivity.class);
                intent.putExtra("requestFrom", "9");
                intent.putExtra("requestWeb", "9");

                startActivity(intent);
            }
        });

        // When PermissionUtil reports the listed permissions as held, the service is bound and
        // counts are loaded right away. Otherwise both steps wait for onRequestPermissionsResult.
        if (PermissionUtil.checkPermission(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})) {
            bindService(new Intent(Dashboard_Map_Activity.this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);


            // Use the cached statistics unless it is time to fetch them again.
            if (SharedPrefUtils.getStatistics(this) != null && !Helper.isValidTimeToGetStatistics(SharedPrefUtils.getStatistics(this).getStatisticsTime(), System.currentTimeMillis())) {
                SettingsPojo pojo = SharedPrefUtils.getStatistics(this);
                // Appending "" turns the stored int into text. Passing the int to setText directly
                // would instead be read as a string resource id.
                txtPositiveCount.setText(pojo.getPositiveCases() + "");
                txtCriticalCount.setText(pojo.getCritical() + "");
                txtRecoveredCount.setText(pojo.getCured() + "");
            } else {
                // Runs when there is no cache or the cache is old enough to refetch; the counts
                // appear only when StatisticsTask finishes.
                getdetails();
            }
        } else {
            // The answer arrives in onRequestPermissionsResult with
            // REQUEST_PERMISSIONS_REQUEST_CODE. Only the permissions not yet held are asked for.
            PermissionUtil.requestPermission(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSIONS_REQUEST_CODE);
        }

        // The quarantine prompt and the tile hiding both depend on the stored user; with no stored
        // user, both are skipped.
        UserInfo userInfo = SharedPrefUtils.getUserInfo(this);
        if (userInfo != null) {
            try {
                // The quarantine flag is numeric. Rounding it and prefixing "" turns a value such
                // as 1.0 into "1", so it can be compared as a string.
                String isQuarantine = "" + Math.round(userInfo.getISQUARANTINE());
                String isBaseLocationSet = userInfo.getISBASELOCATIONSET();
                // A quarantined user whose base location flag is "0" is sent to web page code "11"
                // after pressing OK. A null base location flag throws here, and the catch below
                // swallows it, which also skips hideItem.
                if (isQuarantine.equals("1") && isBaseLocationSet.equals("0")) {
                    AlertUtils.showAlert(this, R.string.app_name, getString(R.string.set_base_location), "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            goWebActivity("11");
                        }
                    });
                }
                // RES7 carries the user type code that hideItem matches on; an empty or null value
                // leaves every tile visible.
                if(!TextUtils.isEmpty(userInfo.getRES7())){
                    hideItem(userInfo.getRES7());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the system app details page for the given context's package, where the user can change
     * permissions by hand.
     */
    public static void goToAppSettingViaIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Only nav_logout is handled. It clears the "Reg" preferences and goes to Login without the
     * confirmation, service shutdown or SharedPrefUtils wipe that onLogout performs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_logout) {
            editor = getApplicationContext().getSharedPreferences("Reg", MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            startActivity(new Intent(this, Login.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides dashboard tiles by user type, and each type hides a different set. For example, "BS"
     * keeps the family survey tile but hides both rapid test tiles and the violation report tile.
     * Any other code, including an unknown one, leaves all tiles visible.
     */
    private void hideItem(String userType) {
        if (userType.equals("PT") || userType.equals("US")) {
            findViewById(R.id.viewUpdateRapidTest).setVisibility(View.GONE);
            findViewById(R.id.viewFamilySurvey).setVisibility(View.GONE);
            findViewById(R.id.viewRapidTest).setVisibility(View.GONE);
        } else if (userType.equals("DM")) {
            findViewById(R.id.viewFamilySurvey).setVisibility(View.GONE);
            findViewById(R.id.viewUpdateRapidTest).setVisibility(View.GONE);
            findViewById(R.id.viewRapidTest).setVisibility(View.GONE);
        } else if (userType.equals("BS")) {
            findViewById(R.id.viewUpdateRapidTest).setVisibility(View.GONE);
            findViewById(R.id.viewRapidTest).setVisibility(View.GONE);
            findViewById(R.id.viewVoilationReport).setVisibility(View.GONE);
        } else if (userType.equals("MS")) {
            findViewById(R.id.viewFamilySurvey).setVisibility(View.GONE);
            findViewById(R.id.viewVoilationReport).setVisibility(View.GONE);
        }
    }

    /**
     * Each drawer item does one of three things: it opens WebMapActivity through goWebActivity
     * with a page code, starts a native screen, or shows a dialog. The drawer is closed afterwards
     * in every case, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Bundle bundle = new Bundle();

        if (id == R.id.nav_cm_message) {
            goWebActivity("1");
        } else if (id == R.id.nav_press_release) {
            goWebActivity("2");
        } else if (id == R.id.nav_hospital_labs) {
            goWebActivity("3");
        } else if (id == R.id.nav_aiims_info) {
            goWebActivity("4");
        } else if (id == R.id.nav_donate_relief) {
            goWebActivity("5");
        } else if (id == R.id.nav_what_to_do) {
            goWebActivity("6");
        } else if (id == R.id.nav_not_to_do) {
            goWebActivity("7");
        } else if (id == R.id.nav_meaning_of_lackdown) {
            goWebActivity("8");
        } else if (id == R.id.nav_how_you_feel) {
            startActivity(new Intent(this, HowAreYouFeelingTodayActivity.class));
        } else if (id == R.id.nav_upload_selfie) {
            startActivity(new Intent(this, UploadSelfiActivity.class));
        } else if (id == R.id.nav_report_voilation) {
            goWebActivity("10");
        } else if (id == R.id.nav_family_assessment) {
            startActivity(new Intent(this, FamilyMemberAssessmentActivity.class));
        } else if (id == R.id.nav_family_survey) {
            showFamilySurveyAlert();
        } else if (id == R.id.nav_rapid_test) {
            showRapidTestAlert();
        } else if (id == R.id.nav_download_arogya_setu) {
            // Opens the store listing through whichever app handles ACTION_VIEW for that link.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=nic.goi.aarogyasetu"));
            startActivity(i);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shared by the drawer's family survey item and the family survey tile; choosing "No" opens
     * FamilySurveyFormActivity.
     */
    public void showFamilySurveyAlert() {
        AlertUtils.showAlert(this, R.string.app_name, R.string.survey_alert, "yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Dashboard_Map_Activity.this.startActivity(new Intent(Dashboard_Map_Activity.this, FamilySurveyFormActivity.class));
            }
        });
    }

    /**
     * Asks the survey question before rapid testing. "Yes" opens the family survey search and "No"
     * opens the rapid test form; both the drawer item and the dashboard tile route here.
     */
    public void showRapidTestAlert() {
        AlertUtils.showAlert(Dashboard_Map_Activity.this, R.string.app_name, R.string.survey_alert, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Dashboard_Map_Activity.this, FamilySurveySearchActivity.class));
            }
        }, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Dashboard_Map_Activity.this, RapidTestFormActivity.class));
            }
        });
    }

    /**
     * Opens WebMapActivity with requestFrom "3" and page code "12". The private helpers that
     * follow share this shape and differ only in the requestWeb code they send.
     */
    private void on_out_break() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "12");
        startActivity(intent);

    }

    private void on_issued_public() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "13");
        startActivity(intent);
    }

    private void onGovtOrders() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "8");
        startActivity(intent);
    }


    private void onClickToCall() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "10");

        startActivity(intent);

    }


    private void on_press_release() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "14");

        startActivity(intent);
    }

    private void on_guidlines_public() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "15");

        startActivity(intent);
    }

    private void on_command_center() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "16");

        startActivity(intent);

    }

    private void on_meassage_cm() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "17");
        startActivity(intent);

    }

    private void on_about_lockdown() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "18");
        startActivity(intent);

    }

    private void onHospitals() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "4");

        startActivity(intent);

    }


    private void on_aiims_info() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");

        intent.putExtra("requestWeb", "19");
        startActivity(intent);

    }

    private void on_things_to_do_btn() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");

        intent.putExtra("requestWeb", "20");

        startActivity(intent);

    }

    private void on_things_not_to_do_btn() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "21");

        startActivity(intent);


    }

    private void onFaq() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "22");

        startActivity(intent);
    }

    private void onTravellingInstructions() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "23");
        startActivity(intent);
    }

    /**
     * Unlike the fixed-"3" helpers, this puts the same code in both extras. For the violation
     * report, WebMapActivity receives requestFrom "10" and requestWeb "10".
     */
    public void goWebActivity(String value) {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", value);
        intent.putExtra("requestWeb", value);

        startActivity(intent);
    }

    private void ondischarge_policy() {

        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", "3");
        intent.putExtra("requestWeb", "24");
        startActivity(intent);
    }


    private void onGrocery() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", 1);
        intent.putExtra("requestWeb", 12);
        startActivity(intent);
    }


    private void onTravellers() {
        Intent intent = new Intent(this, WebMapActivity.class);
        intent.putExtra("requestFrom", 3);
        intent.putExtra("requestWeb", 11);
        startActivity(intent);
    }


    private void onBot() {
        Intent intent = new Intent(this, Dashboard_Map_Activity.class);
        intent.putExtra("requestFrom", 3);
        intent.putExtra("requestWeb", 9);
        startActivity(intent);
    }

    private void onLanguage() {
        Intent intent = new Intent(this, Dashboard_Map_Activity.class);
        intent.putExtra("requestFrom", 11);
        startActivity(intent);
    }

    private void onAbout() {
        Intent intent = new Intent(this, Dashboard_Map_Activity.class);
        intent.putExtra("requestFrom", 8);
        startActivity(intent);
    }

    private void onPreventionProducts() {
        Intent intent = new Intent(this, Dashboard_Map_Activity.class);
        intent.putExtra("requestFrom", 3);
        intent.putExtra("requestFrom", 3);
        startActivity(intent);
    }


    private void onHygiene() {
        Intent intent = new Intent(this, Dashboard_Map_Activity.class);
        intent.putExtra("requestFrom", 3);
        intent.putExtra("requestFrom", 2);
        startActivity(intent);
    }


    /**
     * Asks for confirmation before logging out. Dismissing the dialog or pressing no leaves
     * everything as it was, because all clearing happens in the positive button's handler.
     */
    private void onLogout() {
        androidx.appcompat.app.AlertDialog.Builder logoutDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        logoutDialogBuilder.setTitle(getString(R.string.are_you_sure_you_want__to_logout));
        logoutDialogBuilder.setIcon(R.mipmap.ic_launcher_foreground);
        logoutDialogBuilder.setCancelable(true);
        logoutDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Updates are stopped before any data is wiped; if the service has not connected
                // yet, there is nothing to stop here.
                if (mService != null)
                    mService.removeLocationUpdates();
                SharedPreferences.Editor edit = getSharedPreferences("Reg", MODE_PRIVATE).edit();
                edit.clear();
                edit.apply();
                // Clears SharedPrefUtils data as well as the "Reg" file, so cached statistics and
                // the stored user go too, and the next dashboard start fetches fresh counts.
                SharedPrefUtils.wipeData(Dashboard_Map_Activity.this);
                Intent i = new Intent(Dashboard_Map_Activity.this, Login.class);
                i.putExtra("requestFrom", "2");
                startActivity(i);

                // Finishing leads to onStop, which unbinds the service and removes the preference
                // listener.
                finish();
            }
        });
        logoutDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog logoutDialog = logoutDialogBuilder.create();
        logoutDialog.show();
    }
    /**
     * Registered with LocalBroadcastManager for the location service's broadcast action only while
     * the activity is resumed.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
        }
    }

    /**
     * Shared by the PermissionUtil request in onCreate and both requests in requestPermissions, so
     * all their answers arrive in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Starts StatisticsTask when Helper reports a connection. Otherwise it dismisses the dialog a
     * caller such as the swipe handler may already have shown, then warns with both an alert and a
     * toast. Callers that show progressDialog first rely on one of these two paths to close it.
     */
    public void getdetails() {
        if (Helper.isConnected(this)) {
            new StatisticsTask(this, progressDialog).execute();
        } else {
            progressDialog.dismiss();
            AlertUtils.showAlert(this, R.string.app_name, "Internet connection not available");
            Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers for default preference changes; onStop removes the same listener, which keeps the
     * pair balanced across restarts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        LocationUtil.requestingLocationUpdates(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unbound the location service; it is bound again on coming back.
        if (!mBound && checkPermissions()) {
            bindService(new Intent(Dashboard_Map_Activity.this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Each time the activity comes to the front, it registers the receiver for the service's
     * broadcast action and asks GpsUtils to switch GPS on. The callback only records the reported
     * state in isGPS.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read by StatisticsTask, which shows the progress dialog only while this flag is true.
        isActivityActive=true;
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
                new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast"));
        GpsUtils.getInstance(this).turnGPSOn(new GpsUtils.onGpsListener() {

            @Override
            public void gpsStatus(boolean isGPSEnable) {
                isGPS = isGPSEnable;

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared before the receiver is removed, so a fetch that starts while the activity is
        // paused does not show the dialog.
        isActivityActive=false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
    }

    /**
     * Unbinds before super.onStop and clears mBound here, since no disconnect callback follows a
     * normal unbind. onRestart relies on the false flag to bind again.
     */
    @Override
    protected void onStop() {

        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    /**
     * Checks fine location only; coarse location is checked separately in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * When the system says a rationale is due, it shows a snackbar whose action requests fine
     * location. Otherwise it requests fine location directly. Both paths use
     * REQUEST_PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            Snackbar.make(
                    findViewById(R.id.drawer_layout),
                    R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(Dashboard_Map_Activity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }



    /**
     * Starts true so the first StatisticsTask, launched from onCreate before onResume has run, can
     * still show its dialog.
     */
    boolean isActivityActive=true;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code GPS_REQUEST marks GPS as on. Other results leave the flag as
        // it was.
        if (resultCode == Activity.RESULT_OK && requestCode == GpsUtils.GPS_REQUEST) {
            isGPS = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // An empty result array, which Android sends when the request is interrupted, skips
        // binding and GPS entirely but still loads counts below.
        if (grantResults.length > 0) {
            // The request lists only the permissions that were missing, so fine and coarse location
            // are read from what is now held. Either grant is enough to bind the location service.
            if (checkPermissions()) {
                // Permission was granted.
                bindService(new Intent(Dashboard_Map_Activity.this, LocationUpdatesService.class), mServiceConnection,
                        Context.BIND_AUTO_CREATE);
                // After binding, GpsUtils is asked to switch GPS on, and the reported state is
                // stored in isGPS.
                GpsUtils.getInstance(this).turnGPSOn(new GpsUtils.onGpsListener() {

                    @Override
                    public void gpsStatus(boolean isGPSEnable) {
                       isGPS = isGPSEnable;

                    }
                });

            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.

                bindService(new Intent(Dashboard_Map_Activity.this, LocationUpdatesService.class), mServiceConnection,
                        Context.BIND_AUTO_CREATE);
                GpsUtils.getInstance(this).turnGPSOn(new GpsUtils.onGpsListener() {

                    @Override
                    public void gpsStatus(boolean isGPSEnable) {
                        // turn on GPS
                        isGPS = isGPSEnable;

                    }
                });

            }
            else {
                // Permission denied.

                Snackbar.make(
                        findViewById(R.id.drawer_layout),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                // Builds the app details settings intent with the package name
                                // written out. NEW_TASK opens settings in its own task.
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.alleren.covid19_rajasthan", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }

        // Counts are loaded whatever the answer was. The cache is used while it is still fresh, as
        // in onCreate; otherwise the counts are fetched.
        if (SharedPrefUtils.getStatistics(this) != null && !Helper.isValidTimeToGetStatistics(SharedPrefUtils.getStatistics(this).getStatisticsTime(), System.currentTimeMillis())) {
            SettingsPojo pojo = SharedPrefUtils.getStatistics(this);
            txtPositiveCount.setText(pojo.getPositiveCases() + "");
            txtCriticalCount.setText(pojo.getCritical() + "");
            txtRecoveredCount.setText(pojo.getCured() + "");
        } else {
            getdetails();
        }
    }

    TextView txtUnderSurveliance;
    LinearLayout viewCheckoutCovidDashboard;

    Dialog dialog;

    int counter = 0;

    public ArrayList<HashMap<String, String>> fetcheddata = new ArrayList<>();
    private Boolean isfound = false;


    Long resultCount;
    /**
     * Last GPS state, set by GpsUtils callbacks in onResume and after a grant, or set true by a
     * RESULT_OK return from the GPS request.
     */
    private boolean isGPS = false;
    String url, url1;

    AlertDialog.Builder alertDialogBuilder;
    LinearLayout relativeLayout;


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("requesting_location_updates".equals(key)) {
            sharedPreferences.getBoolean("requesting_location_updates",
                    false);
        }
    }

    /**
     * A static nested task that holds the activity only through a WeakReference, so a running
     * fetch does not keep a destroyed activity in memory. Each step calls ctx.get() again before
     * touching views. The dialog passed in is the activity's own progressDialog.
     */
    static class StatisticsTask extends AsyncTask<String, String, Statistics> {
        WeakReference<Dashboard_Map_Activity> ctx;
        ProgressDialog progressDialog;

        StatisticsTask(Dashboard_Map_Activity activity, ProgressDialog progressDialog) {
            ctx = new WeakReference<>(activity);
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shows the dialog only when the activity still exists, is neither finishing nor
                // destroyed, and is in the foreground; any exception from showing it is ignored.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())&&ctx.get().isActivityActive) {
                    ctx.get().progressDialog.show();
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        protected Statistics doInBackground(String... strings) {
            try {
                // Runs off the main thread. Any failure, including a network error, becomes null,
                // which makes onPostExecute show the failure alert.
                return new WebService().getStatistics();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(getClass().getName(), "doInBackground: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Statistics body) {
            super.onPostExecute(body);
            try {
                // Views are touched only while the weak reference still resolves. When it has been
                // cleared, nothing is shown and the dialog is not dismissed here.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed()||ctx.get().isActivityActive)) {
                    if (body != null) {


                        try {
                            // Counts arrive as decimals and are rounded for display, so 123.0
                            // shows as "123".
                            ctx.get().txtPositiveCount.setText("" + Math.round(body.getPOSITIVECASESCOUNT()));
                            ctx.get().txtCriticalCount.setText("" + Math.round(body.getCRITICALCASESCOUNT()));

                            ctx.get().txtRecoveredCount.setText("" + Math.round(body.getCUREDCASESCOUNT()));
                            // An existing cached settings object is updated in place rather than
                            // replaced, so any other fields it holds survive. A new object is
                            // created only when nothing is cached.
                            SettingsPojo settingsPojo = SharedPrefUtils.getStatistics(ctx.get());
                            if (settingsPojo == null) {
                                settingsPojo = new SettingsPojo();
                            }
                            settingsPojo.setPositiveCases((int) Math.round(body.getPOSITIVECASESCOUNT()));
                            settingsPojo.setCritical((int) Math.round(body.getCRITICALCASESCOUNT()));
                            settingsPojo.setCured((int) Math.round(body.getCUREDCASESCOUNT()));
                            // This save time is what onCreate and onRequestPermissionsResult pass
                            // to Helper.isValidTimeToGetStatistics, together with the current
                            // time, to decide whether to refetch.
                            settingsPojo.setStatisticsTime(System.currentTimeMillis());

                            SharedPrefUtils.setStatistics(ctx.get(), settingsPojo);

                        } catch (Exception e) {
                            // Any exception while writing views or saving the cache leads to the
                            // same alert used when the fetch returns nothing.
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, "Failed to get details");
                        }

                    } else {
                        if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed()||ctx.get().isActivityActive)) {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, "Failed to get details");
                        }
                    }
                    // The same dialog instance stays, so the swipe-to-refresh handler can show it
                    // again after dismiss().
                    progressDialog.dismiss();
                } else {
                    if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed()||ctx.get().isActivityActive)) {
                        AlertUtils.showAlert(ctx.get(), R.string.app_name, "Failed to get details");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }

        }
    }

    /**
     * Dispatches dashboard tile clicks by view id. The tiles reuse the targets of the matching
     * drawer items, and ids not listed here are ignored.
     */
    public void onClickDashboardItems(View view) {
        switch (view.getId()) {
            case R.id.viewFamilyAssessment: {
                startActivity(new Intent(Dashboard_Map_Activity.this, FamilyMemberAssessmentActivity.class));
                break;
            }
            case R.id.viewFamilySurvey: {
                showFamilySurveyAlert();
                break;
            }
            case R.id.viewHouAreYou: {
                startActivity(new Intent(Dashboard_Map_Activity.this, HowAreYouFeelingTodayActivity.class));
                break;
            }
            case R.id.viewRapidTest: {
                showRapidTestAlert();
                break;
            }
            case R.id.viewUpdateRapidTest: {
                startActivity(new Intent(Dashboard_Map_Activity.this, RapidTestSearchActivity.class));
                break;
            }
            case R.id.viewUploadSelfie: {
                startActivity(new Intent(Dashboard_Map_Activity.this, UploadSelfiActivity.class));
                break;
            }
            // The violation report tile and its drawer item both open web page code "10".
            case R.id.viewVoilationReport: {
                goWebActivity("10");
                break;
            }
        }
    }
}
