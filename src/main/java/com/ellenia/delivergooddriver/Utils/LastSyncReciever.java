/*
 * Restarts LastSyncService on each broadcast, unless a service of that class is already running.
 */
package com.ellenia.delivergooddriver.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Alarm receiver: starts LastSyncService again when the system has stopped it.
 */
public class LastSyncReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CommonUtils.isMyServiceRunning(context, LastSyncService.class)) {
            Intent i = new Intent(context, LastSyncService.class);
            // From Android 8, a background start needs startForegroundService, and the started
            // service must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        }
    }
}
