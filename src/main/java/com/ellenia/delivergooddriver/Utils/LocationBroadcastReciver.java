/*
 * Restarts UpdateLatLngService on each broadcast, unless a service of that class is already found
 * running.
 */
package com.ellenia.delivergooddriver.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Alarm receiver: starts UpdateLatLngService again when the system has stopped it.
 */
public class LocationBroadcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CommonUtils.isMyServiceRunning(context, UpdateLatLngService.class)) {
            Intent i = new Intent(context, UpdateLatLngService.class);
            // From Android 8, a background start needs startForegroundService, and the service
            // then has to call startForeground within a short time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        }
    }
}
