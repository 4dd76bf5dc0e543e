/*
 * Tests Facebook and Google sign-in without the real provider. A button click starts a request
 * activity, and signIn returns that same intent as a successful result. A new Facebook account
 * lands on verification with only the phone input shown and an Update button; after the update the
 * code boxes appear and a code is sent. A Google account made first on the server opens the drawer
 * after login.
 */
package com.ellenia.delivergooddriver.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SocialSignInTest extends AppTestBase {

    @Before
    public void resetGoogleClient() {
        // The Google API client is static, so clearing it keeps one test's client out of the next.
        Globals.mGoogleApiClient = null;
    }

    /** Plays the sign-in service: the started request comes back as a success. */
    public static void signIn(Activity activity) {
        // Must follow the click that starts the request: this takes that intent off the started
        // queue, so each call needs its own start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The request intent goes back as the result data as well.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, started);
    }

    @Test
    public void facebookOnSignUpMakesNewAccountThatAsksForPhone() throws Exception {
        MainActivity activity = Steps.start();
        Steps.click(activity, R.id.login_button);
        signIn(activity);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        assertEquals("Update", ((TextView) Steps.view(activity, R.id.button_submit)).getText().toString());
        assertEquals(View.GONE, Steps.view(activity, R.id.ll_OTP).getVisibility());

        Steps.type(activity, R.id.edt_phneno, "5035550123");
        Steps.click(activity, R.id.button_submit);
        waitUntil(() -> "Phone Number Updated Successfully".equals(Steps.snackbarText(activity)));
        assertEquals(View.VISIBLE, Steps.view(activity, R.id.ll_OTP).getVisibility());
        assertNotNull(server.lastOtp());
    }

    @Test
    public void googleOnLoginWithKnownAccountOpensDrawer() throws Exception {
        // Makes the Google account on the server first, with no secret, so the login finds a known
        // account.
        call("users/sign_up_social", null, "user[provider]", "google", "user[access_token]", "google:driver@example.com");
        MainActivity activity = Steps.loginScreen();
        Steps.click(activity, R.id.btn_google);
        signIn(activity);
        // peek leaves the intent queued, so the get below still returns the drawer intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
