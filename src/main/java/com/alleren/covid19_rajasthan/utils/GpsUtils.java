/*
 * Checks the GPS provider once per call and answers through the caller's listener. When the
 * context is an activity, it also shows a prompt that can open the location settings. getInstance
 * builds a new object on every call, and nothing is kept between calls except the context and its
 * location manager.
 */
package com.alleren.covid19_rajasthan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.alleren.covid19_rajasthan.R;

/**
 * Tells whether the GPS provider is on; when it is off, an activity caller is asked to turn it on
 * in the location settings (result code 1001).
 */
public class GpsUtils {

    public static final int GPS_REQUEST = 1001;

    private final Context context;
    private final LocationManager locationManager;

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    private GpsUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static GpsUtils getInstance(Context context) {
        return new GpsUtils(context);
    }

    /**
     * The listener is called exactly once per call. It gets true when GPS is already on. Otherwise
     * it gets false, and a non-activity context gets false with no prompt at all. The settings
     * screen's result comes back to the activity's onActivityResult under GPS_REQUEST, so any
     * later check of GPS belongs to the caller there.
     */
    public void turnGPSOn(onGpsListener listener) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.gpsStatus(true);
            return;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage("GPS is off. Please turn on location.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivityForResult(
                                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        // This runs right after the dialog is shown, before the user picks a button, so false here
        // means GPS is off now, not that the user refused.
        listener.gpsStatus(false);
    }
}
