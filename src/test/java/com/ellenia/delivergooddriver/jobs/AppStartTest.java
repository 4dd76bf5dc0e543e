/*
 * Launches MainActivity with a stored API secret and location turned off, then checks what startup
 * does: it requests the location permission and shows its toast, opens the SignUp screen, clears
 * the secret and shows the GPS prompt. It then toggles connectivity to show the Connection Lost
 * dialog appearing and hiding, and ends with the two-press back exit.
 */
package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.SignUp;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void appStartAsksForLocationShowsSignUpAndWatchesConnection() {
        Context app = RuntimeEnvironment.getApplication();
        // The secret is seeded so that the later empty-string check proves startup clears it,
        // rather than showing it was never set.
        SharedPrefrences.set_apisecret(app, "old-secret");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Fine location must come before coarse, and both must be in one request, because the
        // arrays are compared in order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("Location Permission not specified", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.screen(activity) instanceof SignUp);
        assertEquals("", SharedPrefrences.get_apisecret(activity));
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", shadowOf(gps).getMessage().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. Each broadcast needs the main looper idled so
        // that the registered receiver actually runs before the dialog is checked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Lost", shadowOf(lost).getTitle().toString());
        assertTrue(lost.isShowing());
        // The same dialog object is checked again, so going back online has to hide the existing
        // dialog rather than show a new one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lost.isShowing());

        // The first back press only warns with a toast; the activity finishes only on the second
        // press.
        activity.onBackPressed();
        assertEquals("Tap back button again in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
