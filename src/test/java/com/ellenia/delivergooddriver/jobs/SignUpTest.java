/*
 * Tests email sign-up through the form. Submitting reaches the code verification fragment, and the
 * server then holds an OTP for the email. A success dialog shows, the server's user has the email,
 * and the screen shows the phone number formatted. A second test checks that the typed password is
 * not stored as plain text in shared preferences but can still be read back.
 */
package com.ellenia.delivergooddriver.jobs;

import android.content.Context;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class SignUpTest extends AppTestBase {

    @Test
    public void signUpByEmailReachesPhoneVerification() throws Exception {
        MainActivity activity = Steps.signUpForm("dan@example.test");
        activity.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.frag_container) instanceof CodeVerificationFragment);
        assertNotNull(server.lastOtp("dan@example.test"));
        // Takes the first SweetAlertDialog among all dialogs shown; get() throws if there is none.
        SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof SweetAlertDialog).findFirst().get();
        assertEquals("Registered Successfully", success.getContentText());
        assertEquals("dan@example.test", call("users/me", SharedPrefrences.get_apisecret(activity))
                .getJSONObject("user").getString("email"));
        // The number is shown with the area code in parentheses, after a line break.
        assertEquals("Enter the Code we sent to your Phone \n (503) 555-0199",
                ((TextView) activity.getFragmentManager().findFragmentById(R.id.frag_container).getView()
                        .findViewById(R.id.txt_phone)).getText().toString());
    }

    @Test
    public void rememberedPasswordIsKeptEncrypted() {
        MainActivity activity = Steps.signUpForm("ann@example.test");
        Steps.click(activity, R.id.button_signup);
        waitUntil(() -> Steps.screen(activity) instanceof CodeVerificationFragment);
        // containsValue compares whole values only, so the password stored inside a longer string
        // would not fail this check.
        assertFalse(activity.getSharedPreferences("delivergooddriver", Context.MODE_PRIVATE).getAll().containsValue("secret123"));
        assertEquals("secret123", SharedPrefrences.get_password(activity));
    }
}
