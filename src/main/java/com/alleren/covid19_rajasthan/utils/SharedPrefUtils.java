/*
 * Stores and reads app settings in the default SharedPreferences through one cached instance.
 * Public getters and setters map each value to a key from PrefKeyUtils and call the private typed
 * helpers. User info and statistics objects are stored as JSON strings through Gson. String writes
 * use commit, which blocks until the value is saved. The int, long and boolean setters and
 * wipeData use apply, which saves in the background.
 */
package com.alleren.covid19_rajasthan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alleren.covid19_rajasthan.pojo.SettingsPojo;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.google.gson.Gson;

public class SharedPrefUtils {

    private static SharedPreferences preferences;


    /**
     * synchronized makes concurrent first calls create only one instance. The first context's
     * default preferences are cached, and later contexts are ignored.
     */
    public static synchronized SharedPreferences getPrefrences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    private SharedPrefUtils() {

    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefrences(context).edit();
    }

    private static String getString(Context context, String key, String defaultValue) {
        return getPrefrences(context).getString(key, defaultValue);
    }

    private static void setString(Context context, String key, String value) {
        Log.d("Prefrence", "setString : " + key);
        getEditor(context).putString(key, value).commit();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return getPrefrences(context).getInt(key, defaultValue);
    }

    private static void setInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    private static long getLong(Context context, String key, long defaultValue) {
        return getPrefrences(context).getLong(key, defaultValue);
    }

    private static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefrences(context).getBoolean(key, defaultValue);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static void setNotificationTime(Context context, long value) {
        setLong(context, PrefKeyUtils.KEY_UPDATE_NOTIFICATION_EVERY_HOUR, value);
    }

    public static long getNotificationTime(Context context) {
        // Returns 0 when no time has ever been stored.
        return getLong(context, PrefKeyUtils.KEY_UPDATE_NOTIFICATION_EVERY_HOUR, 0);
    }


    public static void setLat(Context context, String value) {
        setString(context, PrefKeyUtils.KEY_LAT, value);
    }

    public static String getLat(Context context) {
        // Coordinates are stored as text; this returns an empty string when no value is set.
        return getString(context, PrefKeyUtils.KEY_LAT, "");
    }

    public static void setLng(Context context, String value) {
        setString(context, PrefKeyUtils.KEY_LNG, value);
    }

    public static String getLng(Context context) {
        return getString(context, PrefKeyUtils.KEY_LNG, "");
    }

    public static UserInfo getUserInfo(Context context) {
        try {
            // A missing key gives null, and Gson.fromJson returns null for null input, so the
            // caller gets null. Malformed JSON throws, and that also ends in null.
            String res = getString(context, PrefKeyUtils.KEY_USER_INFO, null);
            return new Gson().fromJson(res, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setUserInfo(Context context, UserInfo value) {
        // Gson writes a null value as the string "null", which reads back as null in getUserInfo.
        setString(context, PrefKeyUtils.KEY_USER_INFO, new Gson().toJson(value));
    }

    public static SettingsPojo getStatistics(Context context) {
        try {
            String res = getString(context, PrefKeyUtils.KEY_STATISTICS_TIME, null);
            return new Gson().fromJson(res, SettingsPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setStatistics(Context context, SettingsPojo value) {
        setString(context, PrefKeyUtils.KEY_STATISTICS_TIME, new Gson().toJson(value));
    }

    public static void wipeData(Context context) {
        // Removes every key in the default preferences, not only the ones in PrefKeyUtils, so
        // anything else stored there is lost too.
        getEditor(context).clear().apply();
    }


}
