/*
 * Presses the sign-up or login button after each field is filled in and checks the snackbar. This
 * shows that the forms report the first problem found, in a fixed field order, and stay on their
 * screen without reaching the server.
 */
package com.ellenia.delivergooddriver.rules;

import android.widget.CheckBox;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.Login;
import com.ellenia.delivergooddriver.Fragments.SignUp;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.jobs.Steps;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FormValidationTest extends AppTestBase {

    /**
     * Reads the snackbar straight after the click with no wait, so each check must post its
     * message before the click returns.
     */
    private static void expect(MainActivity activity, int button, String snackbar) {
        Steps.click(activity, button);
        assertEquals(snackbar, Steps.snackbarText(activity));
    }

    @Test
    public void signUpChecksEachFieldInOrder() {
        MainActivity activity = Steps.start();
        expect(activity, R.id.button_signup, "Username Required.");
        Steps.type(activity, R.id.edt_username, "Dan Driver");
        expect(activity, R.id.button_signup, "Email Required.");
        Steps.type(activity, R.id.edt_email, "dan@example");
        // A domain without a dot is refused, while a local part with a dot and plus and a
        // subdomain is accepted next.
        expect(activity, R.id.button_signup, "Invalid Email.");
        Steps.type(activity, R.id.edt_email, "dan.d+1@mail.example.test");
        expect(activity, R.id.button_signup, "Phone Number Required");
        Steps.type(activity, R.id.edt_phone, "503555019");
        // Nine digits are refused and ten are accepted.
        expect(activity, R.id.button_signup, "Enter Valid Phone Number.");
        Steps.type(activity, R.id.edt_phone, "5035550199");
        expect(activity, R.id.button_signup, "Password Required.");
        Steps.type(activity, R.id.edt_pass, "secret1");
        // Seven characters are too short, and eight pass.
        expect(activity, R.id.button_signup, "Password must be minimum 8 character.");
        Steps.type(activity, R.id.edt_pass, "secret12");
        expect(activity, R.id.button_signup, "Please Confirm Password.");
        Steps.type(activity, R.id.edt_cpass, "secret13");
        expect(activity, R.id.button_signup, "Password does not match.");
        Steps.type(activity, R.id.edt_cpass, "secret12");
        expect(activity, R.id.button_signup, "Please agree to our Terms and Conditions");
        // No code was issued, so the valid-looking form never reached sign-up on the server.
        assertNull(server.lastOtp());
        assertTrue(Steps.screen(activity) instanceof SignUp);
    }

    @Test
    public void loginChecksEmailThenPassword() {
        MainActivity activity = Steps.loginScreen();
        ((CheckBox) Steps.view(activity, R.id.chk_remember)).setChecked(false);
        expect(activity, R.id.button_login, "Email Required.");
        Steps.type(activity, R.id.edt_email, "dan@example.test");
        expect(activity, R.id.button_login, "Password Required.");
        // Validation failures leave the login screen in place.
        assertTrue(Steps.screen(activity) instanceof Login);
    }
}
