/*
 * Delivers the same alarm intent to the location and last-sync receivers and reads which services
 * they start from the shadow application. Each receiver starts its service when none is running.
 * Once LastSyncService is listed as running in the shadow ActivityManager, its receiver starts
 * nothing.
 */
package com.ellenia.delivergooddriver.rules;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ellenia.delivergooddriver.Utils.LastSyncReciever;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.LocationBroadcastReciver;
import com.ellenia.delivergooddriver.Utils.UpdateLatLngService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncReceiversTest {

    @Test
    public void alarmsRestartStoppedServicesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent("com.example.app.alarm.action.trigger");
        new LocationBroadcastReciver().onReceive(app, alarm);
        // getNextStartedService takes the oldest started intent off the queue, so each check sees
        // only the service started by the receiver just called.
        assertEquals(UpdateLatLngService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new LastSyncReciever().onReceive(app, alarm);
        assertEquals(LastSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LastSyncService.class);
        // Lists LastSyncService as a running service, which the receiver can see through
        // ActivityManager.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new LastSyncReciever().onReceive(app, alarm);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
