/*
 * Tests the login screen. A wrong password shows the server's error in a snackbar. A right
 * password with "remember me" starts the drawer activity and stores an API secret the server
 * accepts. The next login screen comes up with the email and password already filled in. A second
 * test pauses a login screen after the static Google client was cleared and a login tap.
 */
package com.ellenia.delivergooddriver.jobs;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Login;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginWithRememberMeOpensDrawerAndFillsFieldsNextTime() throws Exception {
        approvedDriver("lee@example.test");
        MainActivity activity = Steps.loginScreen();
        Steps.type(activity, R.id.edt_email, "lee@example.test");
        Steps.type(activity, R.id.edt_pass, "wrong-one");
        Steps.click(activity, R.id.button_login);
        // Polled because the error arrives only after the sign-in request returns.
        waitUntil(() -> "Invalid email or password".equals(Steps.snackbarText(activity)));

        Steps.type(activity, R.id.edt_pass, "secret1");
        ((CheckBox) Steps.view(activity, R.id.chk_remember)).setChecked(true);
        Steps.click(activity, R.id.button_login);
        // Peeking leaves the intent queued, so the next assertion can consume it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored secret must belong to this driver, as the server reports.
        assertEquals("lee@example.test", call("users/me", SharedPrefrences.get_apisecret(activity))
                .getJSONObject("user").getString("email"));

        // A new screen on the same prefs shows what "remember me" saved.
        MainActivity again = Steps.loginScreen();
        assertEquals("lee@example.test", ((EditText) Steps.view(again, R.id.edt_email)).getText().toString());
        assertEquals("secret1", ((EditText) Steps.view(again, R.id.edt_pass)).getText().toString());
    }

    @Test
    public void loginScreenThatMadeTheGoogleClientPauses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Globals.mGoogleApiClient = null; // as in a new process that brings back the login screen
        Steps.click(controller.get(), R.id.button_login);
        // The tap with empty fields keeps the Login fragment in front.
        assertTrue(Steps.screen(controller.get()) instanceof Login);
        // No assertion follows; the test fails only if pause throws.
        controller.pause();
    }
}
