/*
 * Signs in drivers in different states through the test server and checks what the navigation
 * drawer screen allows. An unapproved driver gets a pending-approval dialog on Start Work and is
 * sent back to the profile from History, and an active driver with an accepted job cannot stop
 * work. The menu opens each screen and Logout asks before finishing. Back closes the drawer, then
 * returns to the profile, then needs a second press to exit.
 */
package com.ellenia.delivergooddriver.rules;

import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryHistoryFragment;
import com.ellenia.delivergooddriver.Fragments.HelpFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.Fragments.SettingsFragment;
import com.ellenia.delivergooddriver.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.shown;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WorkStateRulesTest extends AppTestBase {

    private static String dialogText(int id) {
        // Reads from the most recent dialog, so call it only after that dialog is shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void unapprovedDriverCannotStartWorkNorOpenHistory() throws Exception {
        // A plain sign-up, never approved, gives the pending driver.
        JSONObject fresh = call("users/sign_up", null, "user[user_name]", "New Driver", "user[email]", "new@example.test",
                "user[password]", "secret1", "user[phone_number]", "5035550100").getJSONObject("user");
        NavigationDrawerActivity activity = startDrawer(fresh);
        TextView button = activity.findViewById(R.id.btn_stopwork);
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title_text) != null);
        assertEquals("Profile Pending Approval", dialogText(R.id.title_text));
        // The refused start leaves the button label as it was.
        assertEquals("Start Work", button.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        tapMenu(activity, "History");
        assertEquals("Driver profile pending approval", ShadowToast.getTextOfLatestToast());
        // History is refused with a toast, and the profile is shown instead.
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
    }

    @Test
    public void stopWorkRefusedWhileOrdersRemain() throws Exception {

        JSONObject user = approvedDriver("dan@example.test");
        String secret = user.getString("api_secret");
        // Going active, taking an offer and accepting it with a position leaves the driver one
        // open order.
        call("drivers/active", secret);
        call("drivers/new_job", secret);
        call("drivers/accept_job", secret, "lat", "45.5", "lng", "-122.6");
        // The drawer starts from the user as users/me returns it, active flag included, so the
        // button reads Stop Work.
        NavigationDrawerActivity active = startDrawer(call("users/me", secret).getJSONObject("user"));
        TextView stop = active.findViewById(R.id.btn_stopwork);
        assertEquals("Stop Work", stop.getText().toString());
        stop.performClick();
        waitUntil(() -> "Please complete or reject your remaining orders".equals(ShadowToast.getTextOfLatestToast()));
        // The driver is still active on the server.
        assertTrue(call("users/me", secret).getJSONObject("user").getBoolean("active"));
    }

    @Test
    public void menuOpensScreensAndExitAsks() throws Exception {
        NavigationDrawerActivity activity = startDrawer(approvedDriver("dan@example.test"));
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        tapMenu(activity, "Help");
        waitUntil(() -> shown(activity) instanceof HelpFragment);
        tapMenu(activity, "Settings");
        waitUntil(() -> shown(activity) instanceof SettingsFragment);
        tapMenu(activity, "History");
        waitUntil(() -> shown(activity) instanceof DeliveryHistoryFragment);

        tapMenu(activity, "Logout");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialogText(R.id.txt_logout));
        assertEquals("Do you want to exit?", dialogText(R.id.txt_message));
        exit.findViewById(R.id.btn_no).performClick();
        // No closes the dialog and keeps the activity running.
        assertFalse(exit.isShowing() || activity.isFinishing());
        tapMenu(activity, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesDrawerThenReturnsToProfileThenExitsOnSecondPress() throws Exception {
        NavigationDrawerActivity activity = startDrawer(approvedDriver("dan@example.test"));
        tapMenu(activity, "Help");
        waitUntil(() -> shown(activity) instanceof HelpFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // With the drawer open, back only closes it and keeps the current screen.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof HelpFragment);

        activity.onBackPressed();
        // From another screen, back returns to the profile.
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        activity.onBackPressed();
        // On the profile, the first back only warns.
        assertEquals("Tap back button again in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
