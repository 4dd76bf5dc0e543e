/*
 * Follows a driver's location from the emulated GPS into the app's saved preferences and Globals,
 * and then, after the work button is pressed, onto the server. fix() feeds a location to the
 * shadow LocationManager. The checks poll because the app stores and posts each fix
 * asynchronously.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundSyncTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Only listeners already registered with the LocationManager receive a simulated fix, so
        // fix() is useful only after the activity has started.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void fixesAreStoredAndPostedWhileWorking() throws Exception {
        NavigationDrawerActivity activity = startDrawer(approvedDriver("dan@example.test"));
        fix(45.52, -122.68);
        // Coordinates are saved as strings, so 45.52 is compared as "45.52".
        waitUntil(() -> "45.52".equals(SharedPrefrences.get_current_lat(app)));
        assertEquals("-122.68", SharedPrefrences.get_current_long(app));
        assertEquals(45.52, Globals.currentlatlng.latitude, 1e-9);

        activity.findViewById(R.id.btn_stopwork).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // Each service queued by the click is created and started. Exactly two are expected, and
        // each must have posted a foreground notification.
        List<ServiceController<? extends Service>> services = runStartedServices();
        assertEquals(2, services.size());
        for (ServiceController<? extends Service> service : services) {
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        }
        // The fix taken before work started is the first location the server receives, and a
        // nonzero sync time follows it.
        waitUntil(() -> "45.52,-122.68".equals(server.location("dan@example.test")));
        waitUntil(() -> server.lastSync("dan@example.test") > 0);

        // A new fix arriving while the services run must also reach the server, which shows
        // posting continues after the first upload.
        fix(45.53, -122.67);
        waitUntil(() -> "45.53,-122.67".equals(server.location("dan@example.test")));
        // Destroying the services keeps them from outliving this test.
        for (ServiceController<? extends Service> service : services) service.destroy();
    }
}
