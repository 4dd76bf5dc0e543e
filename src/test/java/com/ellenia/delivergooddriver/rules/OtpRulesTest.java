/*
 * Reaches the code screen through a valid sign-up, then checks the five OTP boxes and the resend
 * countdown. Focus moves forward as each box is filled and back when one is cleared, and
 * submitting with a box empty is refused without sending. After a resend, the link stays hidden
 * behind a countdown until 120 seconds of main-looper time pass.
 */
package com.ellenia.delivergooddriver.rules;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.jobs.Steps;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtpRulesTest extends AppTestBase {

    @Test
    public void otpNeedsAllFiveBoxesAndResendWaits120Seconds() throws Exception {
        MainActivity activity = Steps.signUpForm("otp@example.test");
        Steps.click(activity, R.id.button_signup);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        String otp = server.lastOtp("otp@example.test");

        int[] boxes = {R.id.edt_otp, R.id.edt_otp1, R.id.edt_otp2, R.id.edt_otp3, R.id.edt_otp4};
        // Four of five digits are filled, so the submit below has one box empty.
        for (int i = 0; i < 4; i++) {
            Steps.type(activity, boxes[i], otp.substring(i, i + 1));
            assertTrue(Steps.view(activity, boxes[i + 1]).isFocused());
        }
        Steps.click(activity, R.id.button_submit);
        assertEquals("Please enter One Time Password(OTP)", Steps.snackbarText(activity));
        // The code on the server is unchanged, so the refused submit sent nothing.
        assertEquals(otp, server.lastOtp("otp@example.test"));
        ((EditText) Steps.view(activity, boxes[3])).setText("");
        assertTrue(Steps.view(activity, boxes[2]).isFocused());

        Steps.click(activity, R.id.resendotp);
        TextView wait = Steps.view(activity, R.id.didntreceive);
        View resend = Steps.view(activity, R.id.resendotp);
        waitUntil(() -> wait.getVisibility() == View.VISIBLE);
        // Idling advances the main looper's clock, which drives the countdown; after 60 of 120
        // seconds the text shows 00 : 5x, with the regex allowing any last digit for tick timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(wait.getText().toString().matches("Didn't receive a code\\?\nPlease wait 00 : 5\\d"));
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, wait.getVisibility());
    }
}
