/*
 * Runs GPS updates for clients bound through LocalBinder. A client calls requestLocationUpdates to
 * start them and removeLocationUpdates to stop them, and onDestroy also stops them. Each fix goes
 * from the platform listener to onNewLocation, which saves latitude and longitude as strings
 * through SharedPrefUtils and sends a local broadcast carrying the Location. LocationUtil's
 * requesting flag is written on every start, failed start and stop, so it follows whether updates
 * were last asked for.
 */
package com.alleren.covid19_rajasthan.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bound service that takes GPS fixes from the platform LocationManager, saves each one as the
 * current lat/lng and broadcasts it locally.
 */
public class LocationUpdatesService extends Service {

    private static final String TAG = "LocationUpdatesService";

    static final String ACTION_BROADCAST = "com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.sample.locationupdatesforegroundservice.location";

    /**
     * Fixes come at most every 10,000 ms. The distance threshold passed with this interval is 0
     * metres, so movement alone never holds an update back.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The same binder is returned on every bind. Its getService hands the client this service
     * object directly, which only works inside the app's own process.
     */
    private final IBinder mBinder = new LocalBinder();
    private LocationManager mLocationManager;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The location manager is fetched here rather than in a field initializer, because system
        // services are looked up through the service's context.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Updates stop with the service.
        removeLocationUpdates();
        super.onDestroy();
    }

    public void requestLocationUpdates() {
        // The flag is set to true before the request so that the SecurityException branch below
        // can set it back to false.
        LocationUtil.setRequestingLocationUpdates(this, true);
        try {
            // Callbacks are delivered on the main looper, so onNewLocation runs on the UI thread
            // whichever thread calls this method.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    UPDATE_INTERVAL_IN_MILLISECONDS, 0, mLocationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Location permission is missing.
            LocationUtil.setRequestingLocationUpdates(this, false);
            Log.e(TAG, "Lost location permission. Could not request updates. " + e);
        }
    }

    public void removeLocationUpdates() {
        mLocationManager.removeUpdates(mLocationListener);
        LocationUtil.setRequestingLocationUpdates(this, false);
    }

    private void onNewLocation(Location location) {
        // Values are stored as String.valueOf text. For example, a latitude of 26.91 is stored as
        // "26.91", which DashboardTest reads back.
        SharedPrefUtils.setLat(this, String.valueOf(location.getLatitude()));
        SharedPrefUtils.setLng(this, String.valueOf(location.getLongitude()));

        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
