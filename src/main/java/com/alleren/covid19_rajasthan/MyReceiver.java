/*
 * Shows each received broadcast's network status from NetworkUtil as a long toast.
 */
package com.alleren.covid19_rajasthan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        String status = NetworkUtil.getConnectivityStatusString(context);

        // An empty status string is replaced with a no-connection message before display.
        if(status.isEmpty()){
            status="No Internet Connection";
        }

        Toast.makeText(context, status,Toast.LENGTH_LONG).show();

    }
}
