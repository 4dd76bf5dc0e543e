/*
 * Tests the Help screen reached from the drawer: the help-request toggle, its two link rows, and
 * logout with its "continue working?" prompt. Results are checked in the app's next activity and
 * in the driver's state on the test server. openHelp signs in, optionally starts work and runs the
 * services that starting asks for, then opens Help. Those services are kept in a field so that
 * @After can destroy them.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Driver.DeliveryMapFragment;
import com.ellenia.delivergooddriver.Fragments.HelpFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.LastSyncService;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.dialogWith;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.runStartedServices;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.shown;
import static com.ellenia.delivergooddriver.jobs.DrawerWorkTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private String secret;
    private NavigationDrawerActivity activity;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private void openHelp(boolean startWork) throws Exception {
        // Resets the static client so the drawer starts with no client built yet.
        Globals.mGoogleApiClient = null;
        JSONObject user = approvedDriver("dan@example.test");
        secret = user.getString("api_secret");
        activity = startDrawer(user);
        if (startWork) {
            // The Start Work button is btn_stopwork. The map appears only once the start request
            // has returned.
            activity.findViewById(R.id.btn_stopwork).performClick();
            waitUntil(() -> shown(activity) instanceof DeliveryMapFragment);
            // Starting work only queues the service intents; runStartedServices is what actually
            // creates and starts them.
            services.addAll(runStartedServices());
        }
        tapMenu(activity, "Help");
        waitUntil(() -> shown(activity) instanceof HelpFragment);
    }

    @After
    public void stopServices() {
        // Empty when openHelp(false) was used, so nothing is destroyed then.
        for (ServiceController<? extends Service> service : services) service.destroy();
    }

    @Test
    public void helpToggleAndLinks() throws Exception {
        openHelp(true);
        TextView label = activity.findViewById(R.id.txt_help);
        assertEquals("Help Request is OFF", label.getText().toString());
        activity.findViewById(R.id.toggle_on).performClick();
        // The label is polled because each toggle flip waits for a server reply. The toast is
        // checked only after the label has changed.
        waitUntil(() -> label.getText().toString().equals("Help Request is ON"));
        assertEquals("Customer Service will contact you shortly", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.toggle_on).performClick();
        waitUntil(() -> label.getText().toString().equals("Help Request is OFF"));
        assertEquals("Help request turned off", ShadowToast.getTextOfLatestToast());

        for (int link : new int[]{R.id.txt_terms, R.id.txt_privacy}) {
            activity.findViewById(link).performClick();
            // Lets the click handler run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the intent consumes it, so each pass of the loop sees only its own link's
            // intent.
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.google.com", view.getDataString());
        }
    }

    private void answerLogout(int stopWorkAnswer) {
        activity.findViewById(R.id.txt_logout).performClick();
        // The first dialog with a Yes button confirms the logout.
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        // Tapping Yes shows the stop-work prompt. It is now the newest dialog with btn_yes, so
        // this lookup finds the prompt rather than the confirmation.
        Dialog stopWork = dialogWith(R.id.btn_yes);
        assertEquals("Do you want to continue working?", ((TextView) stopWork.findViewById(R.id.txt_message)).getText().toString());
        stopWork.findViewById(stopWorkAnswer).performClick();
    }

    @Test
    public void logoutStoppingWorkDeactivatesAndSignsOut() throws Exception {
        openHelp(true);
        answerLogout(R.id.btn_no);
        // With "No", the activity finishes only after the stop request returns, so the test waits
        // for it.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The secret is cleared locally and the old one is refused by the server. Signing in again
        // issues a new secret, and that session shows the driver inactive.
        assertEquals("", SharedPrefrences.get_apisecret(app));
        assertEquals("unauthorized", call("users/me", secret).getString("error"));
        String again = call("users/sign_in", null, "user[email]", "dan@example.test", "user[password]", "secret1")
                .getJSONObject("user").getString("api_secret");
        assertFalse(call("users/me", again).getJSONObject("user").getBoolean("active"));
    }

    @Test
    public void logoutKeepingWorkSendsRejectOff() throws Exception {
        openHelp(true);
        call("drivers/deactive", secret); // so that reject_off shows on the server
        answerLogout(R.id.btn_yes);
        // With "Yes", the activity finishes at once, before the server has answered.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> {
            try {
                // Polled until the server reports the driver active again. The lambda cannot throw
                // checked exceptions, so call's are wrapped.
                return call("users/me", secret).getJSONObject("user").getBoolean("active");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void logoutKeepingWorkBeforeWorkEverStartedReachesMain() throws Exception {
        ReflectionHelpers.setStaticField(LastSyncService.class, "timer", null); // no sync has run since the app started
        // Work is never started here, so no services are run either.
        openHelp(false);
        answerLogout(R.id.btn_yes);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
