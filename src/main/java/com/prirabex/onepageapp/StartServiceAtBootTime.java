/*
 * Broadcast receiver that starts the ReadRequest service on any broadcast it receives, unless
 * GlobalDetails.service_started shows the service is already running.
 */
package com.prirabex.onepageapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartServiceAtBootTime extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!GlobalDetails.service_started) {
            Intent myIntent = new Intent(context, ReadRequest.class);
            context.startService(myIntent);
        }
    }
}
