/*
 * Tests how the navigation drawer activity routes push intents by their "tag" extra. Each test
 * starts an active driver's drawer with a launch intent, then sends more intents to the running
 * activity through the controller. It checks the shown fragment, the work button's label, the
 * dialogs and the server's active flag. The cases are an admin stop, approval, packages complete
 * with stop work, the two version sheets, other tags that rebuild the map with the tag as an
 * argument, and an intent with no tag.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.HelpFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.dialogWith;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.shown;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushRoutingTest extends AppTestBase {

    /**
     * Set by activeDriver, so every test calls that before using it for server calls.
     */
    private String secret;

    /**
     * Approves a driver, marks them active on the server, then starts the drawer with the given
     * launch intent. It returns the controller so a test can send more intents later.
     */
    private ActivityController<NavigationDrawerActivity> activeDriver(Intent launch) throws Exception {
        secret = approvedDriver("dan@example.test").getString("api_secret");
        call("drivers/active", secret);
        return drawer(call("users/me", secret).getJSONObject("user"), launch);
    }

    /**
     * Extras come as name/value pairs: push("t", "a", "1") gives tag t and a=1.
     */
    private static Intent push(String tag, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class).putExtra("tag", tag);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void adminStopShowsProfileAndApprovalShowsPopup() throws Exception {
        ActivityController<NavigationDrawerActivity> controller = activeDriver(push("x"));
        NavigationDrawerActivity activity = controller.get();
        TextView button = activity.findViewById(R.id.btn_stopwork);
        assertEquals("Stop Work", button.getText().toString());
        // newIntent hands the intent to the running activity, as a tapped notification would,
        // without recreating it.
        controller.newIntent(push("admin_stop_work"));
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        assertEquals("Start Work", button.getText().toString());

        controller.newIntent(push("approved_by_admin"));
        assertEquals("Profile Approved", text(dialogWith(R.id.title_text), R.id.title_text));

        // With the driver inactive, tapping the button starts work again: the map returns and the
        // server's active flag becomes true.
        call("drivers/deactive", secret); // as the admin's stop left it
        button.performClick();
        waitUntil(() -> shown(activity) instanceof DeliveryMapFragment);
        assertTrue(call("users/me", secret).getJSONObject("user").getBoolean("active"));
    }

    @Test
    public void packagesCompleteWithStopWorkDeactivatesOnOk() throws Exception {
        ActivityController<NavigationDrawerActivity> controller = activeDriver(push("x"));
        // With is_stopwork "true" the popup is titled Stop Work; its OK makes the driver inactive
        // on the server and relabels the button.
        controller.newIntent(push("packages_complete", "is_stopwork", "true"));
        Dialog popup = dialogWith(R.id.title_text);
        assertEquals("Stop Work", text(popup, R.id.title_text));
        popup.findViewById(R.id.confirm_button).performClick();
        // Waiting for the popup to close lets the OK's request finish before the server is asked.
        waitUntil(() -> !popup.isShowing());
        assertFalse(call("users/me", secret).getJSONObject("user").getBoolean("active"));
        assertEquals("Start Work", ((TextView) controller.get().findViewById(R.id.btn_stopwork)).getText().toString());
    }

    @Test
    public void versionTagsShowUpdateSheets() throws Exception {
        ActivityController<NavigationDrawerActivity> controller = activeDriver(
                push("new_app_version", "description", "https://example.test/app", "title", "Update", "message", "New version"));
        Dialog sheet = dialogWith(R.id.titleTV);
        assertEquals("Update", text(sheet, R.id.titleTV));
        assertEquals("New version", text(sheet, R.id.messageTV));
        sheet.findViewById(R.id.updateBT).performClick();
        // The VIEW intent for the description URL is read from the application's shadow.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.test/app", view.getDataString());
        sheet.findViewById(R.id.cancelBT).performClick();
        assertFalse(sheet.isShowing());

        controller.newIntent(push("new_app_version_freeze", "description", "https://example.test/app", "title", "Required", "message", "Must update"));
        Dialog forced = dialogWith(R.id.titleTV);
        assertNull(forced.findViewById(R.id.cancelBT));
        // The freeze sheet has no cancel button and stays open on back, so the driver can't get
        // past it.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void otherTagsRebuildMapWithTheTag() throws Exception {
        // A tag other than the special ones reaches the map fragment as its "new" argument.
        ActivityController<NavigationDrawerActivity> controller = activeDriver(push("new"));
        NavigationDrawerActivity activity = controller.get();
        assertEquals("new", shown(activity).getArguments().getString("new"));

        tapMenu(activity, "Help");
        waitUntil(() -> shown(activity) instanceof HelpFragment);
        // Even from the Help screen, such a tag switches the drawer back to a map built with the
        // new tag.
        controller.newIntent(push("package_state_change"));
        waitUntil(() -> shown(activity) instanceof DeliveryMapFragment);
        assertEquals("package_state_change", shown(activity).getArguments().getString("new"));
    }

    @Test
    public void relaunchWithoutTagKeepsTheScreen() throws Exception {
        ActivityController<NavigationDrawerActivity> controller = activeDriver(push("x"));
        // An intent with no tag leaves the map shown; a title extra alone routes nowhere.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class).putExtra("title", "Update"));
        assertTrue(shown(controller.get()) instanceof DeliveryMapFragment);
    }
}
