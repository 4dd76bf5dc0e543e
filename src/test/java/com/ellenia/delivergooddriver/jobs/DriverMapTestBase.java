package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs in an approved, active driver as Login does and opens the drawer activity on the map. */
public abstract class DriverMapTestBase extends AppTestBase {

    /**
     * The signed-in driver's api secret, set by signIn.
     */
    protected String secret;
    /**
     * The latest activity. open destroys the previous one before building the next.
     */
    protected ActivityController<NavigationDrawerActivity> controller;

    /** Approves and activates a driver on the server, stores the prefs Login stores, gives a location fix. */
    protected void signIn(String email) throws Exception {
        secret = approvedDriver(email).getString("api_secret");
        // Activated before users/me is read, so the stored user is already the active one.
        call("drivers/active", secret);
        signedIn(call("users/me", secret).getJSONObject("user"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted up front. A test that wants a denial revokes it itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A last-known GPS fix, so the map has a position without a live provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.52);
        fix.setLongitude(-122.68);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // These statics outlive a test, so they are reset here to keep one test's job state out of
        // the next.
        Globals.sNotificationBtnTag = "";
        Globals.NOtification_TAG = "";
        Globals.IS_NEWJOB = false;
        Globals.IS_QUEUED = false;
        Globals.info_details = false;
        Globals.jsonpArray = null;
        Globals.jsonpObject = null;
        Globals.currentlatlng = null;
        Globals.arr_jobs.clear();
        Globals.arr_jobs_package.clear();
    }

    /** Opens the drawer activity as the system does, with a push "tag" extra when given, and waits for its calls. */
    protected NavigationDrawerActivity open(String tag) {
        // Only one activity at a time: the old one goes through full teardown first.
        if (controller != null) controller.pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class);
        if (tag != null) intent.putExtra("tag", tag);
        // setup runs the activity through create, start, resume and visible, as the system would.
        controller = Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Idles until no request's "Loading..." dialog is showing. */
    protected static void settle() {
        // Passes once every ProgressDialog has closed. A request whose dialog never closes keeps
        // it waiting.
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** The showing dialog that holds the view with this id, or null. */
    protected static Dialog dialogWith(int id) {
        // Keeps the last showing match, or null when none, which tests assert on.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a view the user can reach (shown and enabled) and lets the frame finish. */
    protected static void tap(View view) {
        // Fails the test instead of clicking a view the user could not reach.
        assertTrue("not tappable", view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a snackbar with this text is on the activity's screen. */
    protected static boolean snackbar(Activity activity, String text) {
        return hasText(activity.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        // Matches only the snackbar's text view, by id and exact text, searching depth first
        // through the whole window.
        if (view.getId() == R.id.snackbar_text && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected Fragment screen() {
        return controller.get().getFragmentManager().findFragmentById(R.id.frag_container_navigation);
    }

    /** A view of the screen in front. */
    protected View view(int id) {
        // Fails if the screen in front has no view yet.
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return text(screen().getView(), id);
    }

    /** Takes the next offer on the server and accepts it, as the driver's earlier session did. */
    protected void acceptNextJob() throws Exception {
        // The offer has to be fetched before it can be accepted. Each pair of calls takes the next
        // job in the server's order.
        call("drivers/new_job", secret);
        call("drivers/accept_job", secret);
    }
}
