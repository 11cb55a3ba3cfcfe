package com.alleren.covid19_rajasthan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active connection for MyReceiver.
 */
public class NetworkUtil {

    /**
     * "Wifi enabled", "Mobile data enabled", or "" when offline.
     */
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi enabled" : "Mobile data enabled";
    }
}
