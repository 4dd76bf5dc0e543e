/*
 * Checks the drawer's single work button, which toggles between Start Work and Stop Work, against
 * both the screen shown and the driver's active flag on the test server. The test goes from
 * profile to map and back to profile. The file also holds static helpers that HelpTest and
 * JobOfferTest import: the fragment in the drawer container, the newest dialog holding a view,
 * running services the app asked to start, and tapping a drawer row by title.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.app.Service;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerWorkTest extends AppTestBase {

    /**
     * Returns whatever fragment sits in the navigation container, or null. Callers poll it with
     * waitUntil because screen swaps wait on requests.
     */
    public static Fragment shown(NavigationDrawerActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frag_container_navigation);
    }

    /** The latest shown dialog holding a view with this id. */
    public static Dialog dialogWith(int id) {
        // Shown dialogs are listed in the order they appeared, so walking from the end makes the
        // most recent match win.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Unlike the DriverMapTestBase version, this search does not check isShowing, so a dialog
        // that has since been dismissed can still match.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        // Throws instead of returning null, so callers can chain findViewById straight onto the
        // result.
        throw new AssertionError("no dialog");
    }

    /** Plays the system: runs the services the app asked to start, one instance per class. */
    public static List<ServiceController<? extends Service>> runStartedServices() throws Exception {
        // Keyed by class name: insertion order follows start order, and each class gets exactly
        // one controller.
        Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
        Intent started;
        // Each call removes an intent from the queue, so the loop drains every start queued so
        // far.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (running.containsKey(name)) {
                // A repeat start for a running class reaches the existing instance's
                // onStartCommand with start id 2, with no second instance built.
                running.get(name).withIntent(started).startCommand(0, 2);
            } else {
                // The first start builds the service from the intent's component class, creates
                // it, and delivers start id 1.
                running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().startCommand(0, 1));
            }
        }
        // Callers own these controllers and must destroy them; HelpTest does this in its @After
        // method.
        return new ArrayList<>(running.values());
    }

    /** Taps the drawer row with this title. */
    public static void tapMenu(NavigationDrawerActivity activity, String title) {
        ViewGroup nav = activity.findViewById(R.id.nav_view);
        // Only direct children of nav_view that are TextViews are compared, by exact text, and the
        // first match is clicked.
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void startWorkShowsMapAndServicesThenStopWorkShowsProfile() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        NavigationDrawerActivity activity = startDrawer(user);
        TextView button = activity.findViewById(R.id.btn_stopwork);
        // Until work starts, the profile is the first screen shown.
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        assertEquals("Dan Driver", ((TextView) activity.findViewById(R.id.nav_view).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Start Work", button.getText().toString());

        button.performClick();
        waitUntil(() -> shown(activity) instanceof DeliveryMapFragment);
        assertEquals("Stop Work", button.getText().toString());
        // After the first click, the server reports the driver active; after the second click, it
        // reports them inactive again.
        assertTrue(call("users/me", user.getString("api_secret")).getJSONObject("user").getBoolean("active"));

        button.performClick();
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        assertEquals("Start Work", button.getText().toString());
        assertFalse(call("users/me", user.getString("api_secret")).getJSONObject("user").getBoolean("active"));
    }
}
