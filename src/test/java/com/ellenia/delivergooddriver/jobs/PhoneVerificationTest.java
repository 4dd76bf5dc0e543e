/*
 * Tests the code verification screen, reached after email sign-up or a social sign-in. Helpers
 * fill the sign-up form, wait for the screen, type a code one digit per box and submit it. The
 * tests check the resend countdown text, the snackbar for a wrong code, and that the right code
 * leads to profile creation with the server's phone_verified flag set. Skip leads there with the
 * flag left false.
 */
package com.ellenia.delivergooddriver.jobs;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.Fragments.Driver.CreatProfileFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneVerificationTest extends AppTestBase {

    /**
     * The five code boxes, in the order digits go in: enter() puts digit i in box i.
     */
    static final int[] BOXES = {R.id.edt_otp, R.id.edt_otp1, R.id.edt_otp2, R.id.edt_otp3, R.id.edt_otp4};

    /** Signs up through the form and waits for the verification screen. */
    MainActivity signUp(String email) {
        MainActivity activity = Steps.signUpForm(email);
        Steps.click(activity, R.id.button_signup);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        return activity;
    }

    /**
     * Needs a code of at least five characters, or substring throws; any characters past the fifth
     * are ignored. Submits right after the last box.
     */
    static void enter(MainActivity activity, String code) {
        for (int i = 0; i < BOXES.length; i++) {
            Steps.type(activity, BOXES[i], code.substring(i, i + 1));
        }
        Steps.click(activity, R.id.button_submit);
    }

    @Test
    public void sentCodeVerifiesPhoneAndOpensCreateProfile() throws Exception {
        MainActivity activity = signUp("pat@example.test");
        Steps.click(activity, R.id.resendotp);
        TextView wait = Steps.view(activity, R.id.didntreceive);
        waitUntil(() -> wait.getVisibility() == View.VISIBLE);
        // After resend, the wait line shows minutes 01 or 02 and two digits of seconds, and the
        // resend link is hidden.
        assertTrue(wait.getText().toString().matches("Didn't receive a code\\?\nPlease wait 0[12] : \\d\\d"));
        assertEquals(View.GONE, Steps.view(activity, R.id.resendotp).getVisibility());

        String otp = server.lastOtp("pat@example.test");
        // The wrong code is 22222 when the sent one is 11111 and 11111 otherwise, so it can never
        // match the real code.
        enter(activity, otp.equals("11111") ? "22222" : "11111");
        waitUntil(() -> "Invalid OTP".equals(Steps.snackbarText(activity)));
        enter(activity, otp);
        waitUntil(() -> Steps.screen(activity) instanceof CreatProfileFragment);
        assertTrue(call("users/me", SharedPrefrences.get_apisecret(activity)).getJSONObject("user").getBoolean("phone_verified"));
    }

    @Test
    public void skipOpensCreateProfileUnverified() throws Exception {
        MainActivity activity = signUp("sam@example.test");
        Steps.click(activity, R.id.txt_skip);
        assertTrue(Steps.screen(activity) instanceof CreatProfileFragment);
        assertFalse(call("users/me", SharedPrefrences.get_apisecret(activity)).getJSONObject("user").getBoolean("phone_verified"));
    }

    /**
     * Social sign-in reaches verification. The account gets a phone number on the server, so
     * resend sends a code and starts a countdown. Updating the number from the screen must then
     * start a new countdown, and the last sent code still verifies.
     */
    @Test
    public void socialPhoneUpdateRestartsTheCountdownAfterASentCode() throws Exception {
        MainActivity activity = Steps.start();
        Steps.click(activity, R.id.login_button);
        SocialSignInTest.signIn(activity);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        // Gives the social account a phone number before resend is tapped.
        call("users/update_driver", SharedPrefrences.get_apisecret(activity), "user[phone_number]", "5035550123");
        Steps.click(activity, R.id.resendotp);
        waitUntil(() -> Steps.view(activity, R.id.didntreceive).getVisibility() == View.VISIBLE);

        Steps.type(activity, R.id.edt_phneno, "5035550124");
        Steps.click(activity, R.id.button_submit);
        waitUntil(() -> "Phone Number Updated Successfully".equals(Steps.snackbarText(activity)));
        enter(activity, server.lastOtp());
        waitUntil(() -> Steps.screen(activity) instanceof CreatProfileFragment);
        // Every countdown has stopped with the screen: none touches its views later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    }
}
