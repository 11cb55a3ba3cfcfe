/*
 * Stores one boolean in the app's default shared preferences. LocationUpdatesService writes it
 * when updates start, fail to start or stop, and a read before the first write returns false.
 */
package com.alleren.covid19_rajasthan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps whether location updates are requested, in the default preferences under the key the
 * dashboard watches.
 */
public class LocationUtil {

    static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    private LocationUtil() {
    }

    public static boolean requestingLocationUpdates(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    /**
     * apply writes to disk in the background, but a read made right afterwards already sees the
     * new value.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }
}
